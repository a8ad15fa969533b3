import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts. It creates the editor canvas M.T and its buffer M.I, and runs
 * M.R on a thread of its own.
 */
public class FW extends MIDlet {

	public static FW fw; // Running instance, used by M to end the MIDlet

	public void startApp() {
		// The host calls startApp again after a pause; the editor is started only once.
		if (fw != null) {
			return;
		}
		fw = this;
		M.T = new M();
		M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
		M.G = M.I.getGraphics();
		Display.getDisplay(this).setCurrent(M.T);
		new Thread(M.T).start();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
