/*
 * Starts the editor through Host, then checks that the drawing buffer matches the canvas size,
 * that a frame is drawn, and that textures and the item store have their full sizes.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
	@Test
	public void editorRunsWithTexturesAndFullStore() throws Exception {
		Host.start();
		assertEquals(M.T.getWidth(), M.I.getWidth());
		assertEquals(M.T.getHeight(), M.I.getHeight());
		// R draws each frame: the SAVE button's colour at its place, white beside the buttons.
		int[] px = new int[2];
		// Each call copies one pixel, at 8,8 and then 230,200, into its own slot of px.
		M.I.getRGB(px, 0, 1, 8, 8, 1, 1);
		M.I.getRGB(px, 1, 1, 230, 200, 1, 1);
		// The mask drops the alpha byte so only the colour is compared.
		assertEquals(0x4080E0, px[0] & 0xFFFFFF);
		assertEquals(0xFFFFFF, px[1] & 0xFFFFFF);
		assertEquals(16, M.tex[127].getWidth());
		assertEquals(16, M.item[127].getHeight());
		assertEquals(256, Lib_items_store.item_max.length);
		assertEquals(256, Lib_items_store.block_li.length);
		assertEquals(255, M.max_items);
		assertEquals(255, M.max_blocks);
	}
}
