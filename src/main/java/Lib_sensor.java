/**
 * Touch state, set by the pointer events of M and polled by M.updui and M.senclicked.
 */
class Lib_sensor {
	static int state; // 1 while the screen is pressed, 0 when not
	static int x, y; // Where the last press is
	
	public static void init() {
		Lib_sensor.state = 0;
		Lib_sensor.x = 0;
		Lib_sensor.y = 0;
	}
	
	public static int pointer_state() {
		return Lib_sensor.state;
	}
	
	public static int pointer_pressed_x() {
		return Lib_sensor.x;
	}
	
	public static int pointer_pressed_y() {
		return Lib_sensor.y;
	}
}
