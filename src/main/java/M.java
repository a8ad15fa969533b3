import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * All editor state lives in static fields, so every helper is static and reads id, G and the
 * images directly instead of taking them as arguments.
 */
public class M extends GameCanvas implements Runnable{

	public static Random RNG; // Random number generator
	public static Image I; // Buffer
	public static M T; // Instance of this class
	public static Graphics G; // Graphics object
	public static int KC; // Last key pressed
	public static int KP; // Currently pressed key
	public static int[] IC; // Counters
	
	public static Image save_im, load_im, up_im, down_im, left_im, right_im, butt_im; // UI
	/**
	 * Click latch: senclicked sets it to -1 when it reports a tap, and only updui puts it back to
	 * 0, once the pointer state reads 0, so a held press fires one button a single time.
	 */
	public static int s_cl;
	/**
	 * id selects the entry being edited and wraps within 0..255; max_items and max_blocks are the
	 * highest index saved or loaded, so a value of n means n+1 records.
	 */
	public static int id, max_items, max_blocks; // IIF/BIF Editor
	/**
	 * Both arrays get 256 slots in R, and loadtextures overwrites only slots 0..127; slots
	 * 128..255 keep their 1x1 placeholder images, so any index from 0 to 255 can be drawn.
	 */
	public static Image[] tex, item; // Textures
	
	public M (){
        // Passing false leaves ordinary key events on, so keyPressed and keyReleased below receive
        // them.
        super(false);
        setFullScreenMode(true);
	}
	
    public void paint(Graphics g){
        // Copies the whole off-screen image to the screen; R requests this through repaint and
        // serviceRepaints after each frame.
        g.drawImage(I, 0, 0, Graphics.LEFT|Graphics.TOP);
    }
    public void run(){
    	try{
        	// Any exception from R ends this thread; its stack trace is printed.
        	R();
    	}catch(Exception e){e.printStackTrace();}
    }

    public void keyPressed(int code){
        KC=code;
        KP=code;
    }

    public void keyReleased(int code){
    	KP=0;
    }

    public void pointerPressed(int x, int y){
        // Records the touch point and a state of 1 in Lib_sensor's fields; pointerReleased sets
        // the state back to 0.
        Lib_sensor.x=x;
        Lib_sensor.y=y;
        Lib_sensor.state=1;
    }

    public void pointerReleased(int x, int y){
        Lib_sensor.state=0;
    }
    
    public static void cls() throws Exception{
    	G.setColor(255, 255, 255);
    	G.fillRect(0, 0, I.getWidth(), I.getHeight());
    }
    
    public static int readint() throws Exception{
    	int c = 0;
        // Rebuilds a big-endian int from four reads, most significant byte first, mirroring
        // writeint.
        c |= (Lib_jsr75i.read_uns_byte()) << 24;
        c |= (Lib_jsr75i.read_uns_byte()) << 16;
        c |= (Lib_jsr75i.read_uns_byte()) << 8;
        c |= (Lib_jsr75i.read_uns_byte());
        return c;
    }
    
    public static void writeint(int i) throws Exception{
    	// Writes the int as four bytes, most significant first, each masked to 0..255; 300 becomes
    	// 0, 0, 1, 44, and -1 becomes four 255s.
    	Lib_jsr75i.write_byte( (i >> 24) & 0xFF );
    	Lib_jsr75i.write_byte( (i >> 16) & 0xFF );
    	Lib_jsr75i.write_byte( (i >> 8) & 0xFF );
    	Lib_jsr75i.write_byte( (i) & 0xFF );
    }

    public static void save() throws Exception{
    	if(!(Lib_jsr75i.file_exists("/root/items.iif")==1)){
    		Lib_jsr75i.file_create("/root/items.iif");
    	}
    	if(Lib_jsr75i.open_file("/root/items.iif")==1){
        	// Item file layout: version byte 4, then the max_items byte, then max_items+1 records
        	// of type byte, texture byte and 4-byte max. With max_items 255 that is 2 + 256*6 =
        	// 1538 bytes.
        	Lib_jsr75i.write_byte(4);        	
        	Lib_jsr75i.write_byte(max_items);
        	// The bound is inclusive, so record 0 is written even when max_items is 0.
        	for(int i=0; max_items>=i; i++){
        			Lib_jsr75i.write_byte(Lib_items_store.get_item_type(i));
        			Lib_jsr75i.write_byte(Lib_items_store.get_item_tex(i));
        			writeint(Lib_items_store.get_item_max(i));
        	}
        	Lib_jsr75i.flush();
        	if(Lib_jsr75i.close_file("/root/items.iif")==1){
        		System.out.println("Item Info File saved!");
        	}
    	}    	
    	if(!(Lib_jsr75i.file_exists("/root/blocks.bif")==1)){
    		Lib_jsr75i.file_create("/root/blocks.bif");
    	}
    	if(Lib_jsr75i.open_file("/root/blocks.bif")==1){
        	// Block file layout: version byte 4, then the max_blocks byte, then max_blocks+1
        	// records of 11 bytes each: texture, 4-byte hp, coll, tool, lvl, flags, tr and li.
        	// With max_blocks 255 that is 2 + 256*11 = 2818 bytes.
        	Lib_jsr75i.write_byte(4);        	
        	Lib_jsr75i.write_byte(max_blocks);
        	for(int i=0; max_blocks>=i; i++){
        			Lib_jsr75i.write_byte(Lib_items_store.get_block_tex(i));
        			writeint(Lib_items_store.get_block_hp(i));
        			Lib_jsr75i.write_byte(Lib_items_store.get_block_coll(i));
        			Lib_jsr75i.write_byte(Lib_items_store.get_block_tool(i));
        			Lib_jsr75i.write_byte(Lib_items_store.get_block_lvl(i));
        			Lib_jsr75i.write_byte(Lib_items_store.get_block_flags(i));
        			Lib_jsr75i.write_byte(Lib_items_store.get_block_tr(i));
        			Lib_jsr75i.write_byte(Lib_items_store.get_block_li(i));
        	}
        	Lib_jsr75i.flush();
        	if(Lib_jsr75i.close_file("/root/blocks.bif")==1){
        		System.out.println("Block Info File saved!");
        	}
    	}
    }    
    public static void load() throws Exception{
    	if(!(Lib_jsr75i.file_exists("/root/items.iif")==1)){
    		Lib_jsr75i.file_create("/root/items.iif");
    	}
    	// An empty file, as created above when none was saved yet, is not read.
    	if(Lib_jsr75i.file_size("/root/items.iif")>0 && Lib_jsr75i.open_file("/root/items.iif")==1){
    		if(!(Lib_jsr75i.read_byte()==4)){ // Check format version
    			FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
    		}
    		// The count read here replaces max_items, so a later save writes the same number of
    		// records that was loaded.
    		max_items = Lib_jsr75i.read_byte();
    		// The store is sized before any setter runs, to all 256 entries as in R, since id and
    		// max_items still range over 0..255.
    		Lib_items_store.reset_items(255+1);
	    	// Fields are read in exactly the order save writes them; entries above max_items keep
	    	// whatever reset_items gave them.
	    	for(int i=0; max_items>=i; i++){
        			Lib_items_store.set_item_type(i, Lib_jsr75i.read_byte());
        			Lib_items_store.set_item_tex(i, Lib_jsr75i.read_byte());
        			Lib_items_store.set_item_max(i, readint());
	    	}
	    	if(Lib_jsr75i.close_file("/root/items.iif")==1){
	    		System.out.println("Item Info File loaded!");
	    	}
    	}
    	
    	if(!(Lib_jsr75i.file_exists("/root/blocks.bif")==1)){
    		Lib_jsr75i.file_create("/root/blocks.bif");
    	}
    	if(Lib_jsr75i.file_size("/root/blocks.bif")>0 && Lib_jsr75i.open_file("/root/blocks.bif")==1){
    		if(!(Lib_jsr75i.read_byte()==4)){ // Check format version
    			FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
    		}
    		max_blocks = Lib_jsr75i.read_byte();
    		Lib_items_store.reset_blocks(255+1);
	    	// Same order as the block loop in save: texture, 4-byte hp, then six single bytes.
	    	for(int i=0; max_blocks>=i; i++){
        			Lib_items_store.set_block_tex(i, Lib_jsr75i.read_byte());
        			Lib_items_store.set_block_hp(i, readint());
        			Lib_items_store.set_block_coll(i, Lib_jsr75i.read_byte());
        			Lib_items_store.set_block_tool(i, Lib_jsr75i.read_byte());
        			Lib_items_store.set_block_lvl(i, Lib_jsr75i.read_byte());
        			Lib_items_store.set_block_flags(i, Lib_jsr75i.read_byte());
        			Lib_items_store.set_block_tr(i, Lib_jsr75i.read_byte());
        			Lib_items_store.set_block_li(i, Lib_jsr75i.read_byte());
	    	}
	    	if(Lib_jsr75i.close_file("/root/blocks.bif")==1){
	    		System.out.println("Block Info File loaded!");
	    	}
    	}
    }
    
    public static void loadtextures() throws Exception{
    	// c counts tiles in row-major order, so tile c sits at column c%16 and row c/16; tile 17
    	// is cut from pixel (16, 16).
    	int x = 0; int y = 0; int c=0;
    	Image terrain = Image.createImage("/terrain.png");
    	for(y = 0; y<=15; y++){
    		for(x = 0; x<=15; x++){
    			// Only the first 128 tiles are taken, which means the top 8 rows of the 16-by-16
    			// sheet of 16-pixel tiles; the remaining loop passes do nothing.
    			if(c<=127 == true){
    				// Each 16x16 tile is cut out with Sprite.TRANS_NONE, which means no rotation
    				// or mirroring.
    				tex[c]=Lib_canvas.rotate_image_from_image(terrain, x*16, y*16, 16, 16, Sprite.TRANS_NONE);
        			c++;
    			}
    		}
    	}
    	
    	Image items_im = Image.createImage("/items.png");
    	c = 0;
    	// The item sheet is sliced the same way, into item[0..127].
    	for(y = 0; y<=15; y++){
    		for(x = 0; x<=15; x++){
    			if(c<=127 == true){
    				item[c]=Lib_canvas.rotate_image_from_image(items_im, x*16, y*16, 16, 16, Sprite.TRANS_NONE);
        			c++;
    			}
    		}
    	}
    }
    
    public static void updui() throws Exception{
    	// Must run once per frame before any widget, or the latch stays set after the first tap
    	// and no button fires again.
    	if(Lib_sensor.pointer_state()==0){s_cl=0;}
    }
    public static int senclicked(int x, int y, int w, int h) throws Exception{
    	// A tap counts only while the pointer state is 1, the latch is clear and the pressed point
    	// is strictly inside the box; for a 32-pixel button at (64, 0), x = 64 misses and x = 65
    	// hits.
    	if((Lib_sensor.pointer_state()==1 & s_cl==0) & (Lib_sensor.pointer_pressed_x()>x & Lib_sensor.pointer_pressed_y()>y & Lib_sensor.pointer_pressed_x()<x+w & Lib_sensor.pointer_pressed_y()<y+h)){
    		// Setting the latch here makes every later senclicked in this frame, and in frames
    		// during the same press, return 0.
    		s_cl=-1;
    		return -1;
    	}
    	return 0;
    }
    
    public static int button(Image i, int x, int y) throws Exception{
    	// The button is drawn before the click test, so it shows even on the frame it fires.
    	G.drawImage(i, x, y, Graphics.LEFT|Graphics.TOP);
    	if(senclicked(x, y, i.getWidth(), i.getHeight())!=0){
    		return -1;
    	}
    	return 0;
    }
    
    public static void bt_cllr_id(int x, int y) throws Exception{
    	if(button(left_im, x, y)!=0){
    		// Wraps rather than clamps: pressing left at 0 gives 255, and pressing right at 255
    		// gives 0.
    		id--;
    		if(!(id>=0)==true){id=255;}
    	}
       	G.setColor(0, 0, 0);
    	// Layout: left arrow at x, label and value at x+16, right arrow at x+48; the other
    	// counters follow this pattern.
    	G.drawString("ID:", x+16, y, Graphics.LEFT|Graphics.TOP);
    	// Widgets drawn after this one in the same frame already see an id changed here, because R
    	// calls this widget before them.
    	G.drawString(id+"", x+16, y+16, Graphics.LEFT|Graphics.TOP);
    	if(button(right_im, x+16+32, y)!=0){
    		id++;
    		if(!(id<=255)==true){id=0;}
    	}    	
    }
    
    public static void bt_cllr_typ(int x, int y) throws Exception{
    	if(button(left_im, x, y)!=0){
    		// The new value is read back from the store after it is set, and a value below 0 is
    		// pulled up to 0. Unlike id, this clamps rather than wraps, to the range 0..255.
    		Lib_items_store.set_item_type(id, Lib_items_store.get_item_type(id)-1);
    		if(!(Lib_items_store.get_item_type(id)>=0)==true){
    			Lib_items_store.set_item_type(id, 0);
    		}
    	}
       	G.setColor(0, 0, 0);
    	G.drawString("TYPE:", x+16, y, Graphics.LEFT|Graphics.TOP);
    	G.drawString(Lib_items_store.get_item_type(id)+"", x+16, y+16, Graphics.LEFT|Graphics.TOP);
    	if(button(right_im, x+16+32, y)!=0){
    		Lib_items_store.set_item_type(id, Lib_items_store.get_item_type(id)+1);
    		if(!(Lib_items_store.get_item_type(id)<=255)==true){
    			Lib_items_store.set_item_type(id, 255);
    		}
    	}
    }
    
    public static void bt_cllr_tex(int x, int y) throws Exception{
    	if(button(left_im, x, y)!=0){
    		Lib_items_store.set_item_tex(id, Lib_items_store.get_item_tex(id)-1);
    		if(!(Lib_items_store.get_item_tex(id)>=0)==true){
    			Lib_items_store.set_item_tex(id, 0);
    		}
    	}
       	G.setColor(0, 0, 0);
    	G.drawString("TEX:", x+16, y, Graphics.LEFT|Graphics.TOP);
    	// Type 0 makes the texture index refer to the terrain sheet in tex, and any other type
    	// makes it refer to the item sheet; R uses the same test to show the block controls.
    	if((Lib_items_store.get_item_type(id)==0)==true){
        	G.drawImage(tex[Lib_items_store.get_item_tex(id)], x+16, y+16, Graphics.LEFT|Graphics.TOP);
    	}else{
        	G.drawImage(item[Lib_items_store.get_item_tex(id)], x+16, y+16, Graphics.LEFT|Graphics.TOP);
    	}    	
    	G.drawString(Lib_items_store.get_item_tex(id)+"", x+16+16, y+16, Graphics.LEFT|Graphics.TOP);
    	// The right arrow sits 16 pixels further right than in the other counters, to leave room
    	// for the 16-pixel texture preview before the number.
    	if(button(right_im, x+16+48, y)!=0){
    		Lib_items_store.set_item_tex(id, Lib_items_store.get_item_tex(id)+1);
    		if(!(Lib_items_store.get_item_tex(id)<=255)==true){
    			Lib_items_store.set_item_tex(id, 255);
    		}
    	}
    }
    
    public static void bt_cllr_max(int x, int y) throws Exception{
    	if(button(left_im, x, y)!=0){
    		// No clamp here or on the plus side, because max is saved as a full 4-byte int by
    		// writeint.
    		Lib_items_store.set_item_max(id, Lib_items_store.get_item_max(id)-1);
    	}
       	G.setColor(0, 0, 0);
    	G.drawString("MAX:", x+16, y, Graphics.LEFT|Graphics.TOP);
    	G.drawString(Lib_items_store.get_item_max(id) +"", x+16, y+16, Graphics.LEFT|Graphics.TOP);
    	if(button(right_im, x+16+32, y)!=0){
    		Lib_items_store.set_item_max(id, Lib_items_store.get_item_max(id)+1);
    	}    	
    }
    
    public static void bt_cllr_b_tex(int x, int y) throws Exception{
    	if(button(left_im, x, y)!=0){
    		Lib_items_store.set_block_tex(id, Lib_items_store.get_block_tex(id)-1);
    		if(!(Lib_items_store.get_block_tex(id)>=0)==true){
    			Lib_items_store.set_block_tex(id, 0);
    		}
    	}
       	G.setColor(0, 0, 0);
    	G.drawString("TEX:", x+16, y, Graphics.LEFT|Graphics.TOP);
      	// Block textures always come from tex, whatever the item type; the clamp to 0..255 keeps
      	// the index inside the 256-slot array.
      	G.drawImage(tex[Lib_items_store.get_block_tex(id)], x+16, y+16, Graphics.LEFT|Graphics.TOP);
    	G.drawString(Lib_items_store.get_block_tex(id)+"", x+16+16, y+16, Graphics.LEFT|Graphics.TOP);
    	if(button(right_im, x+16+48, y)!=0){
    		Lib_items_store.set_block_tex(id, Lib_items_store.get_block_tex(id)+1);
    		if(!(Lib_items_store.get_block_tex(id)<=255)==true){
    			Lib_items_store.set_block_tex(id, 255);
    		}
    	}
    }
    
    public static void bt_cllr_b_hp(int x, int y) throws Exception{
    	if(button(left_im, x, y)!=0){
    		// Like item max, hp is not clamped and is saved as a 4-byte int.
    		Lib_items_store.set_block_hp(id, Lib_items_store.get_block_hp(id)-1);
    	}
       	G.setColor(0, 0, 0);
    	G.drawString("HP:", x+16, y, Graphics.LEFT|Graphics.TOP);
    	G.drawString(Lib_items_store.get_block_hp(id) +"", x+16, y+16, Graphics.LEFT|Graphics.TOP);
    	if(button(right_im, x+16+32, y)!=0){
    		Lib_items_store.set_block_hp(id, Lib_items_store.get_block_hp(id)+1);
    	}    	
    }
    
    public static void bt_cllr_b_coll(int x, int y) throws Exception{
    	if(button(left_im, x, y)!=0){
    		Lib_items_store.set_block_coll(id, Lib_items_store.get_block_coll(id)-1);
    		if(!(Lib_items_store.get_block_coll(id)>=0)==true){
    			Lib_items_store.set_block_coll(id, 0);
    		}
    	}
       	G.setColor(0, 0, 0);
    	G.drawString("COLL:", x+16, y, Graphics.LEFT|Graphics.TOP);
    	G.drawString(Lib_items_store.get_block_coll(id) +"", x+16, y+16, Graphics.LEFT|Graphics.TOP);
    	if(button(right_im, x+16+32, y)!=0){
    		Lib_items_store.set_block_coll(id, Lib_items_store.get_block_coll(id)+1);
    		if(!(Lib_items_store.get_block_coll(id)<=255)==true){
    			Lib_items_store.set_block_coll(id, 255);
    		}
    	}    	
    }
    
    public static void bt_cllr_b_tool(int x, int y) throws Exception{
    	if(button(left_im, x, y)!=0){
    		Lib_items_store.set_block_tool(id, Lib_items_store.get_block_tool(id)-1);
    		if(!(Lib_items_store.get_block_tool(id)>=0)==true){
    			Lib_items_store.set_block_tool(id, 0);
    		}
    	}
       	G.setColor(0, 0, 0);
    	G.drawString("TOOL:", x+16, y, Graphics.LEFT|Graphics.TOP);
    	G.drawString(Lib_items_store.get_block_tool(id) +"", x+16, y+16, Graphics.LEFT|Graphics.TOP);
    	if(button(right_im, x+16+32, y)!=0){
    		Lib_items_store.set_block_tool(id, Lib_items_store.get_block_tool(id)+1);
    		if(!(Lib_items_store.get_block_tool(id)<=255)==true){
    			Lib_items_store.set_block_tool(id, 255);
    		}
    	}    	
    }
    
    public static void bt_cllr_b_lvl(int x, int y) throws Exception{
    	if(button(left_im, x, y)!=0){
    		Lib_items_store.set_block_lvl(id, Lib_items_store.get_block_lvl(id)-1);
    		if(!(Lib_items_store.get_block_lvl(id)>=0)==true){
    			Lib_items_store.set_block_lvl(id, 0);
    		}
    	}
       	G.setColor(0, 0, 0);
    	G.drawString("LVL:", x+16, y, Graphics.LEFT|Graphics.TOP);
    	G.drawString(Lib_items_store.get_block_lvl(id) +"", x+16, y+16, Graphics.LEFT|Graphics.TOP);
    	if(button(right_im, x+16+32, y)!=0){
    		Lib_items_store.set_block_lvl(id, Lib_items_store.get_block_lvl(id)+1);
    		if(!(Lib_items_store.get_block_lvl(id)<=255)==true){
    			Lib_items_store.set_block_lvl(id, 255);
    		}
    	}    	
    }

    public static void bt_f_back(int x, int y) throws Exception{
    	if(button(butt_im, x, y)!=0){
    		// Bit 0x01 of the flags byte is toggled: if get_block_back reports 0 the bit is ORed
    		// in, otherwise ANDing with 0xFE clears it and keeps the other low bits. For example,
    		// 0x06 becomes 0x07, and another tap gives 0x06 again.
    		if((Lib_items_store.get_block_back(id)==0)==true){
    			Lib_items_store.set_block_flags(id, (Lib_items_store.get_block_flags(id)|0x01));
    		}else{
    			Lib_items_store.set_block_flags(id, (Lib_items_store.get_block_flags(id)&0xFE));
    		}    		
    	}
       	// No colour is set here; the text uses the black left by bt_cllr_b_lvl, which R calls just
       	// before the three flag toggles.
       	G.drawString("BACK", x, y, Graphics.LEFT|Graphics.TOP);
       	G.drawString(Lib_items_store.get_block_back(id) +"", x, y+16, Graphics.LEFT|Graphics.TOP);
    }
    public static void bt_f_fore(int x, int y) throws Exception{
    	if(button(butt_im, x, y)!=0){
    		// Same toggle as bt_f_back, applied to bit 0x02 with the mask 0xFD.
    		if((Lib_items_store.get_block_fore(id)==0)==true){
    			Lib_items_store.set_block_flags(id, (Lib_items_store.get_block_flags(id)|0x02));
    		}else{
    			Lib_items_store.set_block_flags(id, (Lib_items_store.get_block_flags(id)&0xFD));
    		}
    	}
       	G.drawString("FORE", x, y, Graphics.LEFT|Graphics.TOP);
       	G.drawString(Lib_items_store.get_block_fore(id) +"", x, y+16, Graphics.LEFT|Graphics.TOP);
    }
    public static void bt_f_set(int x, int y) throws Exception{
    	if(button(butt_im, x, y)!=0){
    		// Same toggle, applied to bit 0x04 with the mask 0xFB.
    		if((Lib_items_store.get_block_set(id)==0)==true){
    			Lib_items_store.set_block_flags(id, (Lib_items_store.get_block_flags(id)|0x04));
    		}else{
    			Lib_items_store.set_block_flags(id, (Lib_items_store.get_block_flags(id)&0xFB));
    		}    		
    	}
       	G.drawString("SET", x, y, Graphics.LEFT|Graphics.TOP);
       	G.drawString(Lib_items_store.get_block_set(id) +"", x, y+16, Graphics.LEFT|Graphics.TOP);
    }

    public static void bt_cllr_b_tr(int x, int y) throws Exception{
    	if(button(left_im, x, y)!=0){
    		Lib_items_store.set_block_tr(id, Lib_items_store.get_block_tr(id)-1);
    		if(!(Lib_items_store.get_block_tr(id)>=0)==true){
    			Lib_items_store.set_block_tr(id, 0);
    		}
    	}
       	G.setColor(0, 0, 0);
    	G.drawString("TR:", x+16, y, Graphics.LEFT|Graphics.TOP);
    	G.drawString(Lib_items_store.get_block_tr(id) +"", x+16, y+16, Graphics.LEFT|Graphics.TOP);
    	if(button(right_im, x+16+32, y)!=0){
    		Lib_items_store.set_block_tr(id, Lib_items_store.get_block_tr(id)+1);
    		// TR is clamped to 0..15 rather than 0..255.
    		if(!(Lib_items_store.get_block_tr(id)<=15)==true){
    			Lib_items_store.set_block_tr(id, 15);
    		}
    	}    	
    }
    
    public static void bt_cllr_b_li(int x, int y) throws Exception{
    	if(button(left_im, x, y)!=0){
    		Lib_items_store.set_block_li(id, Lib_items_store.get_block_li(id)-1);
    		if(!(Lib_items_store.get_block_li(id)>=0)==true){
    			Lib_items_store.set_block_li(id, 0);
    		}
    	}
       	G.setColor(0, 0, 0);
    	G.drawString("LI:", x+16, y, Graphics.LEFT|Graphics.TOP);
    	G.drawString(Lib_items_store.get_block_li(id) +"", x+16, y+16, Graphics.LEFT|Graphics.TOP);
    	if(button(right_im, x+16+32, y)!=0){
    		Lib_items_store.set_block_li(id, Lib_items_store.get_block_li(id)+1);
    		// LI is clamped to 0..15 as well.
    		if(!(Lib_items_store.get_block_li(id)<=15)==true){
    			Lib_items_store.set_block_li(id, 15);
    		}
    	}    	
    }
    
    public static void bt_cllr_maxitems(int x, int y) throws Exception{
    	if(button(left_im, x, y)!=0){
    		// Wraps within 0..255 like id; since save's loop bound is inclusive, the value shown
    		// is one less than the number of item records written.
    		max_items--;
    		if(!(max_items>=0)==true){max_items=255;}
    	}
       	G.setColor(0, 0, 0);
    	G.drawString("M_I:", x+16, y, Graphics.LEFT|Graphics.TOP);
    	G.drawString(max_items+"", x+16, y+16, Graphics.LEFT|Graphics.TOP);
    	if(button(right_im, x+16+32, y)!=0){
    		max_items++;
    		if(!(max_items<=255)==true){max_items=0;}
    	}    	
    }
    
    public static void bt_cllr_maxblocks(int x, int y) throws Exception{
    	if(button(left_im, x, y)!=0){
    		// Same wrap as max_items; it sets how many block records save writes (the value plus
    		// one).
    		max_blocks--;
    		if(!(max_blocks>=0)==true){max_blocks=255;}
    	}
       	G.setColor(0, 0, 0);
    	G.drawString("M_B:", x+16, y, Graphics.LEFT|Graphics.TOP);
    	G.drawString(max_blocks+"", x+16, y+16, Graphics.LEFT|Graphics.TOP);
    	if(button(right_im, x+16+32, y)!=0){
    		max_blocks++;
    		if(!(max_blocks<=255)==true){max_blocks=0;}
    	}    	
    }
    
    public static void R() throws Exception{
    	// Initialise variables
    	RNG=new Random();
    	// IC[0] serves as the loop counter for filling the image arrays below.
    	IC=new int[25];
        KC=0;
        KP=0;
        // Every UI image first gets a 1x1 placeholder, so no image field is null before the real
        // resources are loaded a few lines later.
        save_im=Image.createImage(1, 1);
        load_im=Image.createImage(1, 1);
        up_im=Image.createImage(1, 1);
        down_im=Image.createImage(1, 1);
        left_im=Image.createImage(1, 1);
        right_im=Image.createImage(1, 1);
        butt_im=Image.createImage(1, 1);
        s_cl=0;
        
        tex = new Image[256];
        IC[0]=0;
        // Runs for IC[0] = 0..255 and fills all 256 slots; tex slots 128..255 are never
        // overwritten by loadtextures.
        do{
        	tex[IC[0]]=Image.createImage(1,1);
        	IC[0]++;
        }while(IC[0]<=255);
        
        item = new Image[256];
        IC[0]=0;
        do{
        	item[IC[0]]=Image.createImage(1,1);
        	IC[0]++;
        }while(IC[0]<=255);
        
        id = 0; max_items = 0; max_blocks = 0;
        
        // Initialise the system
        Lib_sensor.init();
        loadtextures();
        save_im=Image.createImage("/save.png");
        load_im=Image.createImage("/load.png");
        up_im=Image.createImage("/up.png");
        down_im=Image.createImage("/down.png");
        left_im=Image.createImage("/left.png");
        right_im=Image.createImage("/right.png");
        butt_im=Image.createImage("/butt.png");
        
        // The store is sized to 256 entries, and both maxima start at 255, so a save made before
        // any load writes all 256 records of each table.
        Lib_items_store.reset_items(255+1);
        Lib_items_store.reset_blocks(255+1);
        max_items=255;
        max_blocks=255;
        
        while(true){
			// Frame order matters: updui clears the latch, cls blanks I, and then each widget
			// draws and handles its own tap in one pass.
			updui();
			cls();
			
			if(button(save_im, 0, 0)!=0){
				save();
			}
			if(button(load_im, 32, 0)!=0){
				load();
			}
			bt_cllr_id(64, 0);			
			bt_cllr_typ(128, 0);
			bt_cllr_tex(0, 32);
			bt_cllr_max(80, 32);
			// The block-property controls are drawn and clickable only while the selected entry
			// has type 0.
			if((Lib_items_store.get_item_type(id)==0)==true){
				bt_cllr_b_tex(0, 80);
				bt_cllr_b_hp(80, 80);
				bt_cllr_b_coll(80+32+32, 80);
				bt_cllr_b_tool(0, 112);
				bt_cllr_b_lvl(64, 112);
				
				bt_f_back(128, 112);
				bt_f_fore(128+32, 112);
				bt_f_set(128+64, 112);
				
				bt_cllr_b_tr(0, 144);
				bt_cllr_b_li(64, 144);
			}
			// The two count widgets are anchored 32 pixels above the bottom of I, so they follow
			// the image height instead of a fixed row.
			bt_cllr_maxitems(0, I.getHeight()-32);
			bt_cllr_maxblocks(0+64, I.getHeight()-32);
			
			// serviceRepaints blocks until paint has copied this frame, and the 1 ms sleep then
			// gives other threads a turn before the next frame.
			T.repaint();
			T.serviceRepaints();
			Thread.sleep(1);
			if (false) {
                FW.fw.destroyApp(true);
                return;
            }
        }
    }
}
