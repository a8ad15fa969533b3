import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The editor's buttons pressed on the running canvas; each press is inside the button R draws. */
public class TouchTest {
	@BeforeClass
	public static void start() throws Exception {
		Host.start();
	}

	@Before
	public void selectFirstBlock() {
		M.id = 0;
		Lib_items_store.set_item(0, 0, 0, 0);
	}

	@Test
	public void idWrapsBothWays() throws Exception {
		Host.press(70, 8); // ID left
		assertEquals(255, M.id);
		Host.press(118, 8); // ID right
		assertEquals(0, M.id);
	}

	@Test
	public void trIsHeldAt15() throws Exception {
		Lib_items_store.set_block_tr(0, 14);
		Host.press(54, 152); // TR right
		Host.press(54, 152);
		assertEquals(15, Lib_items_store.get_block_tr(0));
	}

	@Test
	public void flagToggleKeepsTheOtherBits() throws Exception {
		Lib_items_store.set_block_flags(0, 0x0D);
		Host.press(172, 124); // FORE
		assertEquals(0x0F, Lib_items_store.get_block_flags(0));
		Host.press(204, 124); // SET
		assertEquals(0x0B, Lib_items_store.get_block_flags(0));
	}

	@Test
	public void blockFieldsAreInertUnlessTypeIs0() throws Exception {
		Host.press(182, 8); // TYPE right
		assertEquals(1, Lib_items_store.get_item_type(0));
		Lib_items_store.set_block_tr(0, 0);
		Host.press(54, 152); // TR right, not drawn
		assertEquals(0, Lib_items_store.get_block_tr(0));
	}

	@Test
	public void heldPressFiresOnce() throws Exception {
		M.T.pointerPressed(118, 8); // ID right, held for many frames
		Host.frames(10);
		M.T.pointerReleased(118, 8);
		Host.frames(2);
		assertEquals(1, M.id);
	}
}
