import org.microemu.app.Headless;

/**
 * Starts FW in MicroEmulator's Headless host, in this JVM, on a 240x320 touch screen with the
 * JSR-75 file connection, and presses the screen through the canvas's pointer methods.
 */
class Host {
	static void start() throws Exception {
		Headless.main(new String[] {"--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem",
				"--resizableDevice", "240", "320", "FW"});
		for (int i = 0; i < 500 && M.max_blocks != 255; i++) {
			Thread.sleep(10);
		}
		frames(2);
	}

	/** Waits for R to run n more frames. */
	static void frames(int n) throws Exception {
		Thread.sleep(50L * n);
	}

	/** A press at x, y held for a few frames, then released. */
	static void press(int x, int y) throws Exception {
		M.T.pointerPressed(x, y);
		frames(2);
		M.T.pointerReleased(x, y);
		frames(2);
	}
}
