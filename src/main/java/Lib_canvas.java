import javax.microedition.lcdui.Image;

/**
 * Image helpers for the canvas.
 */
class Lib_canvas {
	/**
	 * The region x, y, w, h of image as a new Image, with transform (a Sprite TRANS_ value) applied.
	 */
	public static Image rotate_image_from_image(Image image, int x, int y, int w, int h, int transform) {
		return Image.createImage(image, x, y, w, h, transform);
	}
}
