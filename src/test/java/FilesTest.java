import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** SAVE and LOAD through their buttons, on the emulator's root "root" under target/. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FilesTest {
	static File root = new File(System.getProperty("user.home"), ".microemulator/filesystem/root");

	@BeforeClass
	public static void start() throws Exception {
		root.mkdirs();
		new File(root, "items.iif").delete();
		new File(root, "blocks.bif").delete();
		Host.start();
	}

	@Test
	public void loadBeforeAnySaveKeepsTheEditorRunning() throws Exception {
		Host.press(48, 16); // LOAD: creates empty files, reads nothing
		Host.press(118, 8); // ID right
		assertEquals(1, M.id);
		M.id = 0;
	}

	@Test
	public void saveWritesTheLayoutAndLoadReadsItBack() throws Exception {
		Host.press(70, 40); // item TEX right: 1
		Host.press(86, 40); // MAX left: -1
		Host.press(134, 88); // block HP right: 1
		Host.press(172, 124); // FORE: flags 2
		Host.press(54, 152); // TR right: 1
		Host.press(6, 296); // M_I left: 254
		Host.press(70, 296); // M_B left: 254
		Lib_items_store.set_block_tex(0, 200); // past the signed byte range
		Host.press(16, 16); // SAVE
		byte[] items = Files.readAllBytes(new File(root, "items.iif").toPath());
		byte[] blocks = Files.readAllBytes(new File(root, "blocks.bif").toPath());
		assertEquals(2 + 255 * 6, items.length);
		assertArrayEquals(new byte[] {4, (byte) 254, 0, 1, -1, -1, -1, -1, 0, 0}, Arrays.copyOf(items, 10));
		assertEquals(2 + 255 * 11, blocks.length);
		assertArrayEquals(new byte[] {4, (byte) 254, (byte) 200, 0, 0, 0, 1, 0, 0, 0, 2, 1, 0, 0}, Arrays.copyOf(blocks, 14));

		Host.press(134, 40); // MAX right: 0
		Host.press(172, 124); // FORE: flags 0
		Host.press(54, 296); // M_I right: 255
		Host.press(48, 16); // LOAD
		assertEquals(-1, Lib_items_store.get_item_max(0));
		assertEquals(1, Lib_items_store.get_item_tex(0));
		assertEquals(2, Lib_items_store.get_block_flags(0));
		assertEquals(1, Lib_items_store.get_block_hp(0));
		assertEquals(200, Lib_items_store.get_block_tex(0));
		assertEquals(254, M.max_items);
		assertEquals(254, M.max_blocks);
		assertEquals(256, Lib_items_store.item_max.length); // id still reaches 255
	}

	@Test
	public void versionByte3EndsTheMidlet() throws Exception {
		FileOutputStream out = new FileOutputStream(new File(root, "items.iif"));
		out.write(new byte[] {3, 0, 0, 0, 0, 0, 0, 0});
		out.close();
		Host.press(48, 16); // LOAD
		assertNotSame(FW.fw, MIDletBridge.getCurrentMIDlet());
	}
}
