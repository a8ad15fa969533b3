/**
 * Keeps item and block properties in parallel static arrays, one array per property, all indexed
 * by id. reset_items or reset_blocks must run before that group's setters and getters, since the
 * arrays start null, and ids must be below the length given there. Setters write one or all
 * properties of an id, and getters read them back. Three getters pull single bits out of the block
 * flags byte. Items and blocks are sized by separate resets and share no arrays.
 */
class Lib_items_store {
	static byte[] item_type;
	static int[] item_tex;
	static int[] item_max;
	
	public static void clear() {
		// Only asks the JVM for a garbage collection and leaves every array as it is, so data from
		// the last nonzero reset stays readable.
		System.gc();
	}
	
	public static void reset_items(int len) {
		// A length of zero allocates nothing and keeps the old item arrays. Any other length
		// replaces all three with zero-filled arrays and drops earlier values. A negative length
		// makes the array creation throw NegativeArraySizeException.
		if (len == 0) {
			Lib_items_store.clear();
		} else {
			Lib_items_store.item_type = new byte[len];
			Lib_items_store.item_tex = new int[len];
			Lib_items_store.item_max = new int[len];
		}
	}
	
	/**
	 * type keeps only its low 8 bits and reads back signed, so 200 is returned as -56. tex, an
	 * index into the 256 tiles, and max are stored as full ints.
	 */
	public static void set_item(int id, int type, int tex, int max) {
		Lib_items_store.item_type[id] = (byte) type;
		Lib_items_store.item_tex[id] = tex;
		Lib_items_store.item_max[id] = max;
	}
	
	public static void set_item_type(int id, int type) {
		Lib_items_store.item_type[id] = (byte) type;
	}
	
	public static void set_item_tex(int id, int tex) {
		Lib_items_store.item_tex[id] = tex;
	}
	
	public static void set_item_max(int id, int max) {
		Lib_items_store.item_max[id] = max;
	}
	
	public static int get_item_type(int id) {
		return Lib_items_store.item_type[id];
	}
	
	public static int get_item_tex(int id) {
		return Lib_items_store.item_tex[id];
	}
	
	public static int get_item_max(int id) {
		return Lib_items_store.item_max[id];
	}
	
	
	static int[] block_tex;
	static int[] block_hp;
	static byte[] block_coll;
	static byte[] block_tool;
	static byte[] block_lvl;
	static byte[] block_flags;
	static byte[] block_tr;
	static byte[] block_li;
	
	public static void reset_blocks(int len) {
		// Zero keeps the eight old block arrays, and any other length replaces them all with
		// zero-filled ones.
		if (len == 0) {
			Lib_items_store.clear();
		} else {
			Lib_items_store.block_tex = new int[len];
			Lib_items_store.block_hp = new int[len];
			Lib_items_store.block_coll = new byte[len];
			Lib_items_store.block_tool = new byte[len];
			Lib_items_store.block_lvl = new byte[len];
			Lib_items_store.block_flags = new byte[len];
			Lib_items_store.block_tr = new byte[len];
			Lib_items_store.block_li = new byte[len];
		}
	}
	
	/**
	 * tex and hp stay full ints; the other six values are cut to a signed byte as in set_item.
	 */
	public static void set_block(int id, int tex, int hp, int coll, int tool, int lvl, int flags, int tr, int li) {
		Lib_items_store.block_tex[id] = tex;
		Lib_items_store.block_hp[id] = hp;
		Lib_items_store.block_coll[id] = (byte) coll;
		Lib_items_store.block_tool[id] = (byte) tool;
		Lib_items_store.block_lvl[id] = (byte) lvl;
		Lib_items_store.block_flags[id] = (byte) flags;
		Lib_items_store.block_tr[id] = (byte) tr;
		Lib_items_store.block_li[id] = (byte) li;
	}
	
	public static void set_block_tex(int id, int tex) {
		Lib_items_store.block_tex[id] = tex;
	}
	
	public static void set_block_hp(int id, int hp) {
		Lib_items_store.block_hp[id] = hp;
	}
	
	public static void set_block_coll(int id, int coll) {
		Lib_items_store.block_coll[id] = (byte) coll;
	}
	
	public static void set_block_tool(int id, int tool) {
		Lib_items_store.block_tool[id] = (byte) tool;
	}
	
	public static void set_block_lvl(int id, int lvl) {
		Lib_items_store.block_lvl[id] = (byte) lvl;
	}
	
	public static void set_block_flags(int id, int flags) {
		Lib_items_store.block_flags[id] = (byte) flags;
	}
	
	public static void set_block_tr(int id, int tr) {
		Lib_items_store.block_tr[id] = (byte) tr;
	}
	
	public static void set_block_li(int id, int li) {
		Lib_items_store.block_li[id] = (byte) li;
	}
	
	public static int get_block_tex(int id) {
		return Lib_items_store.block_tex[id];
	}
	
	public static int get_block_hp(int id) {
		return Lib_items_store.block_hp[id];
	}
	
	public static int get_block_coll(int id) {
		// Byte-backed getters like this one sign-extend, so a stored 200 reads back as -56.
		return Lib_items_store.block_coll[id];
	}
	
	public static int get_block_tool(int id) {
		return Lib_items_store.block_tool[id];
	}
	
	public static int get_block_lvl(int id) {
		return Lib_items_store.block_lvl[id];
	}
	
	public static int get_block_flags(int id) {
		// Returns the signed byte, so flags set to 255 reads back as -1.
		return Lib_items_store.block_flags[id];
	}
	
	public static int get_block_back(int id) {
		// The mask runs after sign extension to int, so it still gives 0 or 1 even for negative
		// flags; -1 gives 1.
		return (Lib_items_store.block_flags[id] & 1);
	}
	
	public static int get_block_fore(int id) {
		// Masks bit 1 and shifts it down, so flags 6 (binary 110) gives 1.
		return ((Lib_items_store.block_flags[id] & 2) >> 1);
	}
	
	public static int get_block_set(int id) {
		// Bit 2, so flags 6 gives 1 and flags 3 gives 0.
		return ((Lib_items_store.block_flags[id] & 4) >> 2);
	}
	
	public static int get_block_tr(int id) {
		return Lib_items_store.block_tr[id];
	}
	
	public static int get_block_li(int id) {
		return Lib_items_store.block_li[id];
	}
}
