import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * File access over the JSR-75 file connection. A path such as "/root/items.iif" is a file URL
 * less its "file://"; "root" is the name of the file system root. One file is open at a time.
 */
class Lib_jsr75i {
	static FileConnection file;
	static InputStream in;
	static OutputStream out;
	
	public static int file_exists(String path) {
		try {
			FileConnection f = (FileConnection) Connector.open("file://" + path);
			boolean exists = f.exists();
			f.close();
			return exists ? 1 : 0;
		} catch (Exception e) {
			return 0;
		}
	}
	
	public static int file_create(String path) {
		try {
			FileConnection f = (FileConnection) Connector.open("file://" + path);
			f.create();
			f.close();
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * The file's size in bytes, or 0 where there is no such file.
	 */
	public static long file_size(String path) {
		try {
			FileConnection f = (FileConnection) Connector.open("file://" + path);
			long size = f.fileSize();
			f.close();
			return size;
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Opens no stream yet: the emulator truncates a file when an output stream is opened on it,
	 * so the first read opens the input stream and the first write the output stream.
	 */
	public static int open_file(String path) {
		try {
			Lib_jsr75i.file = (FileConnection) Connector.open("file://" + path);
			Lib_jsr75i.in = null;
			Lib_jsr75i.out = null;
			return Lib_jsr75i.file.exists() ? 1 : 0;
		} catch (Exception e) {
			return 0;
		}
	}
	
	public static int close_file(String path) {
		try {
			if (Lib_jsr75i.in != null) {
				Lib_jsr75i.in.close();
			}
			if (Lib_jsr75i.out != null) {
				Lib_jsr75i.out.close();
			}
			Lib_jsr75i.file.close();
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * The next byte as 0..255, or -1 at the end of the file.
	 */
	public static int read_byte() throws Exception {
		if (Lib_jsr75i.in == null) {
			Lib_jsr75i.in = Lib_jsr75i.file.openInputStream();
		}
		return Lib_jsr75i.in.read();
	}
	
	public static int read_uns_byte() throws Exception {
		return Lib_jsr75i.read_byte() & 0xFF;
	}
	
	/**
	 * Writes the low 8 bits of b.
	 */
	public static void write_byte(int b) throws Exception {
		if (Lib_jsr75i.out == null) {
			Lib_jsr75i.out = Lib_jsr75i.file.openOutputStream();
		}
		Lib_jsr75i.out.write(b);
	}
	
	public static void flush() throws Exception {
		Lib_jsr75i.out.flush();
	}
}
