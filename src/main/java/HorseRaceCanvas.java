/*
 * Runs the game on a full-screen MIDP canvas whose run loop, on its own thread, calls Car.update,
 * repaints into a 176x220 off-screen image, paces the frame and then acts on input according to
 * the numeric screenState. paint picks what to draw and which music track to request for each
 * screen, loads ScreenImages when they are not loaded, and copies the buffer to the display,
 * rotated when the display is wider than it is tall. The key and pointer callbacks only set static
 * flags and coordinates, and the loop reads and clears them. The chosen language is stored as a
 * word in an RMS record store and mapped back to Layout.mode.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;




/**
 * All fields are static, so every instance shares one set of them. The constructor must run before
 * run() or paint, because it creates the back buffer they draw into.
 */
public final class HorseRaceCanvas extends Canvas implements Runnable{
    
	/**
	 * Every screen draws into this buffer, and paint then copies it to the display in one
	 * drawRegion call.
	 */
	private static Image backBuffer;
	
	private static boolean loaded = false;
	/**
	 * True only when the device reports both pointer presses and pointer drags. It gates all touch
	 * dispatch in run and the resets of menuCursor to -1 after settings changes.
	 */
	public static boolean pointerSupported;
	public static boolean quitRequested = false;
	/**
	 * Set only for the length of forceRepaint, so paint draws the loading banner on that one
	 * synchronous frame.
	 */
	private static boolean showingMessage = false;

	/**
	 * Count of whole frame periods found in the lag calculation, capped at 5 and never left at 0.
	 */
	private static int frameSteps;
	/**
	 * lastFrameTime is stamped at the end of each loop pass, and nextFrameTime is the schedule
	 * that frameSteps * frameDelay moves forward.
	 */
	private static long lastFrameTime, nextFrameTime;
	/**
	 * Frame period in milliseconds. 50 ms matches a target of 20 frames per second.
	 */
	private static int frameDelay = 50;
	/**
	 * lastFpsTime starts each counting window of just over a second; fps gets the number of passes
	 * counted in the last window.
	 */
	private static long lastFpsTime;
	private static int fps, frameCounter;

	private static int phase20, phase15, phase12, phase10, phase5, phase4, phase3, blinkPhase;

	/**
	 * When true, the sound screen 35 does not request the menu track, volume changes there restart
	 * track 3, and its right soft key goes to 40 instead of 31. Leaving the race or quitting from
	 * the pause screens clears it.
	 */
	public static boolean musicOn = false;

	/**
	 * Device locale string. Only its first two characters are compared.
	 */
	private static String locale;	


	/**
	 * Current screen number, read by both the input switch in run and the drawing switch in paint.
	 * It starts at 21, which paint draws as the logo screen.
	 */
	public static byte screenState = 21;
	/**
	 * Selects how screen 8 handles keys. Screen 4 sets 6 when it opens the level list (1) and 7
	 * when it opens the career list (2).
	 */
	public static byte subState = 0;
	/**
	 * Counts the paints of the logo screen. It is reset after the logo hold and by initLogo.
	 */
	private static int splashTicks;
	private static byte step = 1;

	/**
	 * keyPressed sets these flags. The loop clears a flag when a screen acts on it, and
	 * keyReleased clears it on release, so a held key acts once and a flag a screen ignores stays
	 * set only while its key is down.
	 */
	public static boolean rightPressed, leftPressed, upPressed, downPressed, 
	firePressed, softKeyRight, softKeyLeft;

	
	private static Random random = new Random();
    /**
     * Index 0..3 of the player's horse. Quick races set it at random; screen 5 sets it from
     * menuCursor.
     */
    public static int selectedHorse;
    public static int randomTrack;

	
    /**
     * A single highlight index that every menu shares. Each screen clamps it to its own range, and
     * -1 means no row is highlighted, which makes fire do nothing on the guarded menus.
     */
    public static byte menuCursor;	
	/**
	 * Layout figures for the 176x220 buffer. originX and originY are its centre (88 = 176/2, 110 =
	 * 220/2), where the logo and the loading banner are centred.
	 */
	public static int originX = 88, marginTop = 58, 
	marginLeft = 44, rowHeight = 29, originY = 110;

	public static int columnWidth = 55;
	public static int iconSize = 44, labelOffset = 22, 
	indicatorSize = 13, buttonHeight = 31;

	/**
	 * When stateMachineEnabled is false the loop skips both key and touch dispatch but keeps
	 * repainting, pacing and updating music. vibrationOn is toggled from the options screen.
	 */
	public static boolean stateMachineEnabled = true, vibrationOn = true;
	/**
	 * The loop resets this to 0 after each touch dispatch, so a press, release or drag is handed
	 * to at most one pass.
	 */
	public static byte pointerState = 0; 
	public static boolean pointerDown = false;
	/**
	 * pointerX and pointerY follow the latest press or drag. pressX and pressY keep the point
	 * where the current touch began.
	 */
	public static int pointerX, pointerY, pressX, pressY;
	
	
	
	private static long secondStart;
	private static boolean secondStarted;
    private static int elapsedSeconds;
    
    /**
     * Handle to the language store, valid between openRecordStore and closeRecordStore. It is null
     * until the first successful open.
     */
    private static RecordStore recordStore = null;
    private static String savedLanguage;
    
	/**
	 * vibrate acts only when both this and vibrateSupported are true.
	 */
	private static boolean vibrateAllowed = true;
	/**
	 * Result of the zero-length vibrate probe in the constructor. It also decides whether the
	 * options screen has four rows or three.
	 */
	static boolean vibrateSupported = false;



	public HorseRaceCanvas(){
		
		setFullScreenMode(true);	
		pointerSupported = hasPointerEvents() && hasPointerMotionEvents();
		

		// Display.vibrate(0) stops any vibration and returns false when the device has no
		// vibrator, so this call detects support without a buzz.
		vibrateSupported = Display.getDisplay(MidletPBSP.midlet).vibrate(0);
		
		// Pick the initial language from the device locale
		locale = System.getProperty("microedition.locale");
		// A missing or shorter locale, or any language code not listed, leaves Layout.mode
		// unchanged. Russian maps to 4 and Arabic to 5, the same indices the language screen and
		// saveLanguage use.
		if (locale != null && locale.length() >= 2) {
			if ("en".equals(locale.substring(0, 2))) Layout.mode=0;
			else if ("es".equals(locale.substring(0, 2))) Layout.mode=1;
			else if ("pt".equals(locale.substring(0, 2))) Layout.mode=2;  
            else if ("bn".equals(locale.substring(0, 2))) Layout.mode=3;
			else if ("ar".equals(locale.substring(0, 2))) Layout.mode=5;
			else if ("ru".equals(locale.substring(0, 2))) Layout.mode=4;
		}

		// The buffer is a fixed 176x220 whatever the real screen size. paint copies it at the
		// origin.
		backBuffer = Image.createImage(176, 220);
	}



	/**
	 * The loop below has no exit condition. Fonts and progress are loaded on this thread before
	 * the first frame, so they are ready before any screen is drawn.
	 */
	public final void run(){

		TextRenderer.loadFonts();
		Progress.load();
				
		while(true){

					Car.update(System.currentTimeMillis());

					// serviceRepaints blocks until the pending paint has finished, so the input
					// code below never runs at the same time as paint changing screenState or
					// loading images.
					repaint();
			
					serviceRepaints();

					// Whole frame periods by which the end of the previous pass trails the
					// schedule. For example, a lag of 120 ms gives 120/50 = 2 steps, and 400 ms
					// gives 8, capped to 5. A lag under 50 ms gives 0, which becomes 1 step after
					// a yield-wait until 50 ms have passed since nextFrameTime.
					frameSteps = (int)((lastFrameTime - nextFrameTime) / frameDelay);
					if (frameSteps > 5)frameSteps = 5;
					   if(frameSteps==0){
						frameSteps=1;
						while ((System.currentTimeMillis() - nextFrameTime) < frameDelay)
							Thread.yield();
					}

					// The schedule moves by whole periods only, so leftover lag carries over into
					// the next pass's calculation.
					nextFrameTime += frameSteps * frameDelay;
					
					
					frameCounter++;
					// When more than 1000 ms have passed since the window began, the pass count
					// becomes fps and counting starts again.
					if(System.currentTimeMillis() - lastFpsTime > 1000) {
						lastFpsTime = System.currentTimeMillis();
						fps = frameCounter;
						frameCounter = 0;
					}
					
					
					// From the first completed one-second window on, every pass also sleeps 30 ms,
					// which hands the processor to other threads such as the one delivering input.
					if(fps>0){
						try{Thread.sleep(30);}catch(Exception e){}
					}
					
					
					// Animation counters cycling at different periods
					phase20 += step;
					if(phase20 >= 20) phase20 = 0;
					phase15 += step;
					if(phase15 >= 15) phase15 = 0;					
					phase12 += step;
					if(phase12 >= 12) phase12 = 0;
					phase10 += step;
					if(phase10 >= 10) phase10 = 0;
					phase5 += step;
					if(phase5 >= 5) phase5 = 0;
					phase4 += step;
					if(phase4 >= 4) phase4 = 0;
					phase3 += step;
					if(phase3 >= 3) phase3 = 0;					

					blinkPhase++;
					if (blinkPhase > 1) blinkPhase = 0;

					// Each case clears the flags it acts on before or while changing screens. The
					// pattern forceRepaint, new screenState, releaseImages shows the loading
					// banner over the old screen before the next paint loads the new one.
					if (stateMachineEnabled) {
						// Key handling per screen
						switch (screenState){
							
						// Level list with rows 1..4. A row is accepted only if it does not exceed
						// Progress.unlockedLevels, and then the race screen 3 starts with a random
						// horse and track.
						case 1:
							
							if (downPressed) {
								downPressed = false;
								if (menuCursor < 4) menuCursor++;
							} 
							else if (upPressed)	{
								upPressed = false;
								if (menuCursor > 1) menuCursor--;
							}

							if (firePressed||softKeyLeft) {
								firePressed = false;
								softKeyLeft = false;
                                // -1, left by touch handling, means no row is chosen, so fire is
                                // ignored.
                                if (menuCursor != -1)
									if (menuCursor <= Progress.unlockedLevels){
										
										StackGame.difficulty = menuCursor;
										
										forceRepaint();
										screenState = 3;

										ScreenImages.releaseImages();
										// Switches to track 1, the same track paint requests on
										// every frame of screen 3.
										MusicPlayer.stop();
										MusicPlayer.play((byte) 1, true, 0);
											
										// nextInt can be negative, so the remainder lies in -3..3
										// and abs folds it to 0..3. For example, -7 % 4 = -3 gives
										// 3. randomTrack adds 1 for a range of 1..4.
										selectedHorse = Math.abs(random.nextInt() %4);
										randomTrack = Math.abs(random.nextInt() %4)+1;
									}

							}
							if(softKeyRight){
								softKeyRight = false;
								forceRepaint();
								screenState = 4;
								ScreenImages.releaseImages();
							}
							
							break;



						// Career list with the same rows and unlock check as screen 1. It also
						// sets Progress.currentLevel, resets StackGame.level to 1 and goes to the
						// horse choice on screen 5.
						case 2:
							
							if (downPressed)		{
								downPressed = false;
								if (menuCursor < 4) menuCursor++;
							}

							else if (upPressed)	{
								upPressed = false;
								if (menuCursor > 1) menuCursor--;
							}
							
							if (firePressed||softKeyLeft) {
								firePressed = false;
								softKeyLeft = false;
								
								if (menuCursor != -1)
									if (menuCursor <= Progress.unlockedLevels){
										
										forceRepaint();
										// Row n sets both the level and the difficulty to n for n
										// from 1 to 4. The unlock check above has already limited
										// n.
										if(menuCursor == 1){
											Progress.currentLevel= 1;
											StackGame.difficulty = 1;
											}
										else if(menuCursor == 2){
											Progress.currentLevel= 2;
											StackGame.difficulty = 2;
											}
										else if(menuCursor == 3){
											Progress.currentLevel= 3;
											StackGame.difficulty = 3;
											}
										else if(menuCursor == 4){
											Progress.currentLevel= 4;
											StackGame.difficulty = 4;
											}
										
										StackGame.level = 1;
										screenState = 5;
										ScreenImages.releaseImages();
									}
									
							}
							if(softKeyRight){
								softKeyRight = false;
								forceRepaint();
								screenState = 4;
								ScreenImages.releaseImages();
							}
							
							break;			
											
						case 3:
							
							// During a race all key handling belongs to StackGame.
							StackGame.handleInput();
							
							break;
					
						// Two-row menu with positions 2 and 4, so down jumps straight to 4 and up
						// to 2. Position 2 opens the level list with subState 6, position 4 the
						// career list with subState 7, and the right soft key returns to screen
						// 25.
						case 4:
							if (downPressed)			 {
								downPressed = false;
								if (menuCursor < 4) menuCursor = 4;
							}
							else if (upPressed)	{
								upPressed = false;
								if (menuCursor > 2) menuCursor = 2;
							}

							if (firePressed||softKeyLeft){
								firePressed = false;
								softKeyLeft = false;
								if (menuCursor == 2) {
									forceRepaint();
									screenState = 1;
									subState = 6;
									ScreenImages.releaseImages();
								}
								else if (menuCursor == 4){
									forceRepaint();
									screenState = 2;
									subState = 7;
									ScreenImages.releaseImages();
								}
							}
							
							if(softKeyRight){
								softKeyRight = false;
								forceRepaint();
								screenState = 25;
								ScreenImages.releaseImages();
							}
							
							break;					


						// Horse choice: fire leaves for the race intro 9 and uses the current
						// menuCursor to choose the horse.
						case 5:
							if (firePressed||softKeyLeft){
								forceRepaint();
								screenState = 9;
								
								ScreenImages.releaseImages();

								firePressed = false;
								softKeyLeft = false;
								
								// The chosen horse's image name is swapped into horseFileName1 and
								// caballo1.png takes its old slot. For example, cursor 2 gives
								// caballo3, caballo2, caballo1, caballo4, so the player's horse is
								// always the first file. A cursor outside 0..3 leaves the names
								// and selectedHorse as they were.
								switch (menuCursor) {
								case 0:
									selectedHorse = 0;
									ScreenImages.horseFileName1 = "caballo1.png";
									ScreenImages.horseFileName2 = "caballo2.png";
									ScreenImages.horseFileName3 = "caballo3.png";
									ScreenImages.horseFileName4 = "caballo4.png";
									
								break;
								case 1:
								selectedHorse = 1;
								    ScreenImages.horseFileName1 = "caballo2.png";
									ScreenImages.horseFileName2 = "caballo1.png";
									ScreenImages.horseFileName3 = "caballo3.png";
									ScreenImages.horseFileName4 = "caballo4.png";
									
								break;
								case 2:
								selectedHorse = 2;
								    ScreenImages.horseFileName1 = "caballo3.png";
									ScreenImages.horseFileName2 = "caballo2.png";
									ScreenImages.horseFileName3 = "caballo1.png";
									ScreenImages.horseFileName4 = "caballo4.png";
									
								break;
								case 3:
								selectedHorse = 3;
								ScreenImages.horseFileName1 = "caballo4.png";
										ScreenImages.horseFileName2 = "caballo2.png";
										ScreenImages.horseFileName3 = "caballo3.png";
										ScreenImages.horseFileName4 = "caballo1.png";
									
								break;
								}
							}
							
							
							if (softKeyRight) {
								softKeyRight = false;								
								forceRepaint();
								screenState = 2;
								ScreenImages.releaseImages();
							}
							
							break;

						
						// Race result screen. Its keys depend on subState, which was set when
						// screen 4 chose a list.
						case 8:
							switch (subState) {
							case 6:
								// Row 1 is not offered here, so the cursor moves from 1 to 2 on
								// arrival. Row 2 races again, 3 goes to the level list and 4 to
								// the main menu. Each choice disposes of the horse images first.
								if (menuCursor == 1) menuCursor = 2;
								
								if (downPressed) {
									downPressed = false;
									if (menuCursor < 4) menuCursor++;
								}
								else if (upPressed) {
									upPressed = false;
									if (menuCursor > 2) menuCursor--;
								}
								
								if (firePressed||softKeyLeft) {
									firePressed = false;
									softKeyLeft = false;
									if (menuCursor == 2) {
										forceRepaint();
										screenState = 3;
										MusicPlayer.stop();
										ScreenImages.disposeHorses();
										ScreenImages.releaseImages();
									}
									else if (menuCursor == 3) {
										forceRepaint();
										screenState = 1;
										ScreenImages.disposeHorses();
										ScreenImages.releaseImages();
									}
									else if (menuCursor == 4) {
										forceRepaint();
										screenState = 25;
										ScreenImages.disposeHorses();
										ScreenImages.releaseImages();
									}
									softKeyLeft = false;
								}
								break;
								
							// Two rows at 2 and 4. Row 2 after a win (playerPlace 1) raises
							// StackGame.level and shows the next race intro 9; any other place
							// restarts the race on screen 3. Row 4 opens screen 43.
							case 7:
								if (downPressed) {
									downPressed = false;
									if (menuCursor < 4) menuCursor = 4;
								}
								else if (upPressed) {
									upPressed = false;
									if (menuCursor > 2) menuCursor = 2;
								}

								if (firePressed||softKeyLeft) {
									firePressed = false;
									softKeyLeft = false;
									if (menuCursor == 2) {	
										if (StackGame.playerPlace==1) {
                                            forceRepaint();
											StackGame.level++;
											screenState = 9;								
											ScreenImages.releaseImages();
										}
										else{
											forceRepaint();
											screenState = 3;		
											MusicPlayer.stop();
											ScreenImages.releaseImages();
										}
									}
									else if (menuCursor == 4){
										forceRepaint();
										screenState = 43;										
										ScreenImages.releaseImages();
									}
								}
								break;
							}
							
							break;
							
							
						// Race intro: fire or the left soft key stops the current music and starts
						// the race on screen 3.
						case 9:
							if (firePressed||softKeyLeft){
								firePressed = false;
								softKeyLeft = false;
								forceRepaint();
								MusicPlayer.stop();
								screenState = 3;
								ScreenImages.releaseImages();
							}
							
							break;
							
							
						// Sound prompt with rows at 2 and 4. Row 4 enables sound and applies the
						// volume; row 2 disables it and sets the volume to 0. Both go to the main
						// menu 25 and clear MusicPlayer.active.
						case 22:
							
							if (downPressed)		 {
								downPressed = false;
								if (menuCursor < 4) menuCursor = 4;
							}
							else if (upPressed)	{
								upPressed = false;
								if (menuCursor > 2) menuCursor = 2;
							}

							if (firePressed||softKeyLeft) {
								firePressed = false;
								softKeyLeft = false;
								
								if (menuCursor == 4) {										
									forceRepaint();
									screenState = 25;		
									ScreenImages.releaseImages();
									MusicPlayer.soundEnabled = true;
                                    MusicPlayer.applyVolume();
									MusicPlayer.active = false;
								}
								if (menuCursor == 2) {										
									forceRepaint();
									screenState = 25;		
									ScreenImages.releaseImages();
									MusicPlayer.soundEnabled = false;
									MusicPlayer.volume = 0;
									MusicPlayer.active = false;
								}
							}
							break;
							
						case 23:
							
							// The cursor holds language indices 0..5 that match Layout.mode. Left
							// and right wrap around the list and skip 3, 4 and 5 unless
							// TextRenderer reports bengaliDiffers, cyrillicDiffers or
							// arabicDiffers respectively. 0, 1 and 2 can always be reached.
							if (leftPressed) {
								leftPressed = false;
								
								switch (menuCursor) {
								case 0:
									if(TextRenderer.arabicDiffers) menuCursor = 5;														
									if(!TextRenderer.arabicDiffers && TextRenderer.cyrillicDiffers)menuCursor=4;
									if(!TextRenderer.arabicDiffers && !TextRenderer.cyrillicDiffers && TextRenderer.bengaliDiffers)menuCursor=3;
									if(!TextRenderer.arabicDiffers && !TextRenderer.cyrillicDiffers && !TextRenderer.bengaliDiffers)menuCursor=2;
									
								break;
								
								case 1:
								case 2:
								case 3:
									menuCursor--;
								break;
								
								case 4:
									if(TextRenderer.bengaliDiffers) menuCursor--; 
									else menuCursor=2;
									
								break;
								
								case 5:
									if(TextRenderer.cyrillicDiffers) menuCursor--;
									else if(!TextRenderer.cyrillicDiffers && TextRenderer.bengaliDiffers) menuCursor=3;										
									else if(!TextRenderer.cyrillicDiffers && !TextRenderer.bengaliDiffers)menuCursor=2;
									
								break;
							}
															
							} else if (rightPressed){
								rightPressed = false;
								// For example, with only arabicDiffers set, right from 2 goes to 5
								// and right again to 0, while left from 0 goes back to 5.
								switch (menuCursor) {
								case 0:
									menuCursor++;
								break;
								case 1:
									menuCursor++;
								break;
								case 2:
									if(TextRenderer.bengaliDiffers)menuCursor=3;
									else if(!TextRenderer.bengaliDiffers && TextRenderer.cyrillicDiffers)menuCursor=4;
									else if(!TextRenderer.bengaliDiffers && !TextRenderer.cyrillicDiffers && TextRenderer.arabicDiffers)menuCursor=5;
									else if(!TextRenderer.bengaliDiffers && !TextRenderer.cyrillicDiffers && !TextRenderer.arabicDiffers)menuCursor=0;
									
								break;
								case 3:
									if(TextRenderer.cyrillicDiffers && TextRenderer.arabicDiffers)menuCursor=4;
									else if(TextRenderer.cyrillicDiffers && !TextRenderer.arabicDiffers) menuCursor=4;
									else if(!TextRenderer.cyrillicDiffers && TextRenderer.arabicDiffers)menuCursor=5;
									else if(!TextRenderer.cyrillicDiffers && !TextRenderer.arabicDiffers) menuCursor=0;
								break;
								case 4:
									if(TextRenderer.arabicDiffers)menuCursor=5;
									else if(!TextRenderer.arabicDiffers) menuCursor=0;
									
								break;
								
								case 5:
									menuCursor=0;
								break;
							}
									
							}
							
					
							// After deleteRecordStore the store holds either no record or the
							// placeholder word. loadLanguage treats both as unset, keeps the mode
							// just set and leaves the store open, so saveLanguage writes into an
							// open store that stays open afterwards.
							if(firePressed||softKeyLeft){
								firePressed = false;
								softKeyLeft = false;
								Layout.mode = menuCursor;
								forceRepaint();
								deleteRecordStore();
								loadLanguage();
								
								// These words are the ones loadLanguage maps back to modes 0..5.
								if(menuCursor == 0) saveLanguage("ingles");
								else if(menuCursor == 1) saveLanguage("espanol");
								else if(menuCursor == 2) saveLanguage("brasil");
								else if(menuCursor == 3) saveLanguage("bengali");
								else if(menuCursor == 4) saveLanguage("ruso");
								else if(menuCursor == 5) saveLanguage("arabe");
								
								screenState = 31;
								ScreenImages.releaseImages();
							}
							if(softKeyRight) {
								softKeyRight = false;
								forceRepaint();
								screenState = 31;
								ScreenImages.releaseImages();
							}
							

							// This runs on every pass, even after leaving, so text drawn with
							// Layout.mode follows the highlighted entry while browsing. Leaving
							// with the right soft key keeps that mode without saving it.
							Layout.mode = menuCursor;
							
							break;							
							
							
						// Help screen: fire is consumed with no effect and only the right soft key
						// leaves, back to the main menu.
						case 24:
							
							if (firePressed||softKeyLeft) {
								firePressed = false;
								softKeyLeft = false;
							}
							if(softKeyRight) {
								softKeyRight = false;
								forceRepaint();
								screenState = 25;
								ScreenImages.releaseImages();
							}
							
							break;	

							
						// Horizontal main menu 0..4. Left and right move without wrapping.
						// Positions 0 to 4 open screens 4, 31, 24, 33 and 30 in that order.
						case 25:
						
							if (leftPressed)		{
								leftPressed = false;
								if (menuCursor > 0) menuCursor--;
							} 
							else if (rightPressed)	{
								rightPressed = false;
								if (menuCursor < 4) menuCursor++;
							}

							if (firePressed||softKeyLeft) {
								firePressed = false;
								softKeyLeft = false;
                                if (menuCursor == 0) {										
									forceRepaint();
									screenState = 4;		
									ScreenImages.releaseImages();
								}
                                else if (menuCursor == 1) {										
									forceRepaint();
									screenState = 31;		
									ScreenImages.releaseImages();
								}
                                else if (menuCursor == 2) {										
									forceRepaint();
									screenState = 24;		
									ScreenImages.releaseImages();
								}
                                else if (menuCursor == 3) {										
									forceRepaint();
									screenState = 33;		
									ScreenImages.releaseImages();
								}
                                else if (menuCursor == 4) {										
									forceRepaint();
									screenState = 30;		
									ScreenImages.releaseImages();
								}
							}									
							
							break;	
											
						// Reset confirmation with rows at 2 and 4. Row 2 or the right soft key
						// returns to the options screen 31; row 4 calls Progress.reset and goes to
						// the main menu.
						case 26:
							
							if (downPressed)		 {
								downPressed = false;
								if (menuCursor < 4) menuCursor = 4;
							}
							else if (upPressed)	{
								upPressed = false;
								if (menuCursor > 2) menuCursor = 2;
							}
							
							if (softKeyRight) {
								softKeyRight = false;
								forceRepaint();
								screenState = 31;							
								ScreenImages.releaseImages();
							}
							
							if (firePressed||softKeyLeft) {
								softKeyLeft = false;
								firePressed = false;
                                if (menuCursor == 2) {										
									forceRepaint();
									screenState = 31;		
									ScreenImages.releaseImages();
								}
                                if (menuCursor == 4) {										
									forceRepaint();
                                    Progress.reset();
                                    screenState = 25;		
									ScreenImages.releaseImages();
							}

							}
							break;
						
						// Exit confirmation: row 2 returns to the main menu and row 4 calls
						// MidletPBSP.quitApp.
						case 30:
						
							if (downPressed)		{
								downPressed = false;
								if (menuCursor < 4) menuCursor = 4;
							} 
							else if (upPressed)	{
								upPressed = false;
								if (menuCursor > 2) menuCursor = 2;
							}

							if (firePressed||softKeyLeft) {
								firePressed = false;
								softKeyLeft = false;
                                if (menuCursor == 2) {										
									forceRepaint();
									screenState = 25;		
									ScreenImages.releaseImages();
								}
                                else if (menuCursor == 4) {										
                                    MidletPBSP.quitApp();  
								}

							}									
							
							break;	
							
						// Options list. With a vibrator the rows 1..4 are sound, vibration,
						// language and reset. Without one the rows are 1..3, and every entry after
						// sound moves up one place, which is why rows 2 and 3 change meaning
						// below.
						case 31:
							if (downPressed)		 {
								downPressed = false;
                                if (vibrateSupported) {
									if (menuCursor < 4) menuCursor++;
                                    }
                                else{
                                    if (menuCursor < 3) menuCursor++;
                                        }
								}
							
							else if (upPressed)	{
								upPressed = false;
								if (menuCursor > 1) menuCursor--;
							}
							  
							if (firePressed||softKeyLeft) {
								firePressed = false;
								softKeyLeft = false;
                                if (menuCursor == 1) {										
									forceRepaint();
									screenState = 35;		
									ScreenImages.releaseImages();
                                }
                                
                                else if (menuCursor == 2) {
                                     if (vibrateSupported) {
                                            // The assignment inside the condition flips
                                            // vibrationOn first. The 100 ms buzz then runs only
                                            // when vibration has just been switched on.
                                            if (vibrationOn = !vibrationOn) {
                                                 Display.getDisplay(MidletPBSP.midlet).vibrate(100);
                                            }
                                            if (pointerSupported) menuCursor = -1;
                                        } else {
                                            forceRepaint();
                                            screenState = 23;		
                                            ScreenImages.releaseImages();
                                        }
                                }
                                
                                else if (menuCursor == 3) {
                                     if (vibrateSupported) {
                                            forceRepaint();
                                            screenState = 23;		
                                            ScreenImages.releaseImages();
                                        }else{
                                            forceRepaint();
                                            screenState = 26;		
                                            ScreenImages.releaseImages();
								}
                                            
                                        }
                                else if (menuCursor == 4&& vibrateSupported) {
                                        forceRepaint();
                                            screenState = 26;		
                                            ScreenImages.releaseImages();
                                        
                                }
                                }
							
							if (softKeyRight) {
								forceRepaint();
								screenState = 25;															
								ScreenImages.releaseImages();
								softKeyRight = false;
							}
							
							break;
							
						case 33:
							
							if (firePressed||softKeyLeft) {
								firePressed = false;
								softKeyLeft = false;
							}
							
							if (softKeyRight) {
								softKeyRight = false;
								forceRepaint();
								screenState = 25;
								ScreenImages.releaseImages();
							}
							
							break;
							
						// Sound settings with rows 1 and 3 only. Down from 1 goes to 2 and is
						// bumped to 3; up from 3 goes to 2 and is bumped to 1.
						case 35:
							
							if (downPressed) {
								downPressed = false;
								if (menuCursor < 3) menuCursor++;
								if (menuCursor == 2) menuCursor = 3;
							}
							else if (upPressed) {
								upPressed = false;
								if (menuCursor > 1) menuCursor--;
								if (menuCursor == 2) menuCursor = 1;
							}
							
							if (firePressed||softKeyLeft) {
								firePressed = false;
								softKeyLeft = false;
								if (menuCursor == 1) {
									// soundEnabled is toggled inside the test. Switching off stops
									// the music and zeroes the volume. Switching on raises the
									// volume to at least 1 and, while musicOn is set, resumes and
									// plays track 3.
									if (!(MusicPlayer.soundEnabled = !MusicPlayer.soundEnabled)) {
										MusicPlayer.stop();
										MusicPlayer.volume = 0;
									} else {
										if (musicOn) {
											MusicPlayer.resume();
											MusicPlayer.play((byte) 3, false, 0);
										}
										if (MusicPlayer.volume <= 0) MusicPlayer.volume = 1;
									}
								}
								else if (menuCursor == 3) {
									// Fire on the volume row cycles 1, 2, 3 and then 0 with sound
									// off; from 0 it goes to 1 and turns sound on. For example,
									// volume 3 turns sound off at 0, and the next press gives 1
									// with sound on.
									if (MusicPlayer.volume < 3) {
										MusicPlayer.volume++;
										if (!MusicPlayer.soundEnabled) MusicPlayer.soundEnabled = true;
									} else {
										MusicPlayer.soundEnabled = false;
										MusicPlayer.volume = 0;
										MusicPlayer.stop();
									}
									// While musicOn is set, track 3 is restarted after every
									// volume change. applyVolume then sends the new level to
									// MusicPlayer.
									if (musicOn) {
										MusicPlayer.resume();
										MusicPlayer.stop();
										MusicPlayer.play((byte) 3, false, 0);
									}
									MusicPlayer.applyVolume();
								}
								if (pointerSupported) menuCursor = -1;
							}
							
							// Left on row 1 turns sound off. On row 3 it lowers the volume, and a
							// press at volume 1 turns sound off at 0 instead of going lower.
							if (leftPressed) {
								leftPressed = false;
								if (menuCursor == 1) {
									MusicPlayer.soundEnabled = false;
									MusicPlayer.stop();
									MusicPlayer.volume = 0;
								}
								else if (menuCursor == 3) {
									if (MusicPlayer.volume > 1) {
										MusicPlayer.volume--;
									} else {
										MusicPlayer.soundEnabled = false;
										MusicPlayer.volume = 0;
										MusicPlayer.stop();
									}
									if (musicOn) {
										MusicPlayer.resume();
										MusicPlayer.stop();
										MusicPlayer.play((byte) 3, false, 0);
									}
									MusicPlayer.applyVolume();
								}
								if (pointerSupported) menuCursor = -1;
							}
							
							// Right on row 1 turns sound on with a volume of at least 1. On row 3
							// it raises the volume up to 3 and leaves it there.
							if (rightPressed) {
								rightPressed = false;
								if (menuCursor == 1) {
									MusicPlayer.soundEnabled = true;
									if (MusicPlayer.volume <= 0) MusicPlayer.volume = 1;
								}
								else if (menuCursor == 3) {
									if (MusicPlayer.volume < 3) {
										if (!MusicPlayer.soundEnabled) MusicPlayer.soundEnabled = true;
										MusicPlayer.volume++;
									}
									if (musicOn) {
										MusicPlayer.resume();
										MusicPlayer.stop();
										MusicPlayer.play((byte) 3, false, 0);
									}
									MusicPlayer.applyVolume();
								}
								if (pointerSupported) menuCursor = -1;
							}
							
							if (softKeyRight) {
								forceRepaint();
								// Return to the pause menu when opened from a race
								if (musicOn) screenState = 40;
								else screenState = 31;
								ScreenImages.releaseImages();
								softKeyRight = false;
							}
							
							break;
							
						// Pause menu 1..4: row 1 resumes the race and clears musicOn, row 2 clears
						// StackGame.initialized before resuming, row 3 opens the sound settings
						// and row 4 opens the quit confirmation 41. The right soft key acts like
						// row 1.
						case 40:
							
							if (downPressed) {
								downPressed = false;
								if (menuCursor < 4) menuCursor++;
							}
							else if (upPressed) {
								upPressed = false;
								if (menuCursor > 1) menuCursor--;
							}
							
							if (firePressed||softKeyLeft) {
								firePressed = false;
								softKeyLeft = false;
								if (menuCursor == 1) {
									forceRepaint();
									screenState = 3;
									musicOn = false;
									ScreenImages.releaseImages();
									StackGame.resume();
								}
								if (menuCursor == 2) {
									forceRepaint();
									StackGame.initialized = false;
									screenState = 3;
									ScreenImages.releaseImages();
									StackGame.resume();
								}
								if (menuCursor == 3) {
									forceRepaint();
									screenState = 35;
									ScreenImages.releaseImages();
								}
								if (menuCursor == 4) {
									forceRepaint();
									screenState = 41;
									ScreenImages.releaseImages();
								}
							}
							
							if (softKeyRight) {
								softKeyRight = false;
								StackGame.resume();
								forceRepaint();
								screenState = 3;
								musicOn = false;
								ScreenImages.releaseImages();
							}
							
							break;
							
						// Quit confirmation at rows 2 and 4. Row 2 or the right soft key returns
						// to the pause menu. Row 4 clears musicOn, resumes the music if sound is
						// enabled, disposes of the horse images and goes to the main menu.
						case 41:
							
							if (downPressed) {
								downPressed = false;
								if (menuCursor < 4) menuCursor = 4;
							}
							else if (upPressed) {
								upPressed = false;
								if (menuCursor > 2) menuCursor = 2;
							}
							
							if (firePressed||softKeyLeft) {
								firePressed = false;
								softKeyLeft = false;
								if (menuCursor == 2) {
									softKeyRight = false;
									forceRepaint();
									screenState = 40;
									ScreenImages.releaseImages();
								}
								if (menuCursor == 4) {
									musicOn = false;
									forceRepaint();
									if (MusicPlayer.soundEnabled) MusicPlayer.resume();
									ScreenImages.disposeHorses();
									screenState = 25;
									ScreenImages.releaseImages();
								}
							}
							
							if (softKeyRight) {
								softKeyRight = false;
								forceRepaint();
								screenState = 40;
								ScreenImages.releaseImages();
							}
							
							break;
							
						// Career end screen: fire or the left soft key stops the music and returns
						// to the career list 2.
						case 42:
							
							if (firePressed||softKeyLeft) {
								firePressed = false;
								softKeyLeft = false;
								
								forceRepaint();
								screenState = 2;
								ScreenImages.releaseImages();
                                
								MusicPlayer.stop();
							}
							break;							

                        // Rows at 3 and 4, read with two separate ifs, so up and down handled in
                        // the same pass leave 3. Row 3 goes to the result screen 8 with subState
                        // unchanged; row 4 goes to the main menu. Both stop the music.
                        case 43:		

                              if (downPressed) {
                                  downPressed = false;
                                  if (menuCursor < 4) menuCursor = 4;
                              }
                              if (upPressed) {
                                  upPressed = false;
                                  if (menuCursor > 3) menuCursor = 3;
                              }
                              
                              if (firePressed||softKeyLeft) {
                                  firePressed = false;
                                  softKeyLeft = false;
                                  if (menuCursor == 3) {
                                      forceRepaint();
                                      MusicPlayer.stop();
                                      screenState = 8;	
                                      ScreenImages.releaseImages();
                                  }
                                  if (menuCursor == 4) {
                                      forceRepaint();
                                      MusicPlayer.stop();
                                      screenState = 25;	
                                      ScreenImages.releaseImages();
                                  }
                              }
                            break;
                            
						default:
						
							break;
					
						}
					
					// Touch runs after the keys, on the screenState they leave. Touch is ignored
					// while ScreenImages.imagesLoaded is false, and pointerState is reset whether
					// or not a handler ran, so an event that arrives during loading is dropped.
					if (pointerSupported){
						
						// Touch handling per screen
						if (ScreenImages.imagesLoaded)
							switch (screenState){
							
							case 1:
								Screens.handleMenuTouch();
								break;
							case 2:
								Screens.handleMenuTouch();
								break;
							case 4:
								Screens.handleMenuTouch();
								break;
							case 5:
								Screens.handleHorseSelectTouch();
								break;
							case 8:
								Screens.handleMenuTouch();
								break;
							case 9:
								Screens.handleRaceIntroTouch();
								break;
							case 22:
								Screens.handleMenuTouch();
								break;
							case 23:
								Screens.handleSettingsTouch();
								break;
							case 24:
								Screens.handleMenuTouch();
								break;
							case 25:
								Screens.handleMainMenuTouch();
								break;
							case 26:
								Screens.handleMenuTouch();
								break;
							case 30:
								Screens.handleMenuTouch();
								break;
							case 31:
								Screens.handleMenuTouch();
								break;
							case 33:
								Screens.handleMenuTouch();
								break;
							case 35:
								Screens.handleMenuTouch();
								break;
							case 40:
								Screens.handleMenuTouch();
								break;
							case 41:
								Screens.handleMenuTouch();
								break;
							case 42:
								Screens.handleMenuTouch();
								break;
							case 43:
								Screens.handleMenuTouch();
								break;
							default:
								break;
                            }
						
						pointerState = 0;
					
					}
					}
			
			// This runs on every pass, whether or not input handling is enabled.
			MusicPlayer.update();
			// Stamped after all the work of the pass, so the next lag calculation measures from
			// the end of this pass.
			lastFrameTime = System.currentTimeMillis();
			
			if( !secondStarted){
				secondStart = lastFrameTime;
				secondStarted = true;}
			if(lastFrameTime - secondStart > 1000){
				elapsedSeconds++;
				secondStarted = false;
				}

			}

	}

	/**
	 * Draws into backBuffer and then copies it to g. Most screens request their music track again
	 * on every frame they are shown. A screen's images load on the first paint after they have
	 * been released.
	 */
	public final void paint(Graphics g) {
		// Image.getGraphics returns a new Graphics object for each call, so clip, colour and
		// translation from the previous frame do not carry over.
		final Graphics screen = backBuffer.getGraphics();
		
		switch (screenState) {
		case 1:
			MusicPlayer.play((byte) 0, true, 0);
			if(!ScreenImages.imagesLoaded) {ScreenImages.loadScreenImages();}
			Screens.drawLevelSelect(screen);
			break;
			
		case 2:
			MusicPlayer.play((byte) 0, true, 0);			
			if(!ScreenImages.imagesLoaded) {ScreenImages.loadScreenImages();}
			Screens.drawCareerSelect(screen);
			    break;
			
		// On the frame that loads the images the race is not drawn, so the buffer keeps its
		// previous content for that frame. Screen 40 works the same way.
		case 3:
			MusicPlayer.play((byte) 1, true, 0);
			
			if(!ScreenImages.imagesLoaded){
				ScreenImages.loadScreenImages();
			} else {
                StackGame.render(screen);
			}
			break;
			
		case 4:
			MusicPlayer.play((byte) 0, true, 0);
			if(!ScreenImages.imagesLoaded){
				ScreenImages.loadScreenImages();
			}
			Screens.drawModeSelect(screen);
			break;

		case 5:					
			MusicPlayer.play((byte) 0, true, 0);
			if(!ScreenImages.imagesLoaded){ ScreenImages.loadScreenImages(); }
			
			Screens.drawHorseSelect(screen);
			break;

		case 8:
			MusicPlayer.play((byte) 0, true, 0);
			if (!ScreenImages.imagesLoaded)
				ScreenImages.loadScreenImages();

			Screens.drawResult(screen);
			break;

		case 9:
			MusicPlayer.play((byte) 0, true, 0);
			if (!ScreenImages.imagesLoaded)
				ScreenImages.loadScreenImages();

			Screens.drawRaceIntro(screen);
			break;
			
		// Logo screen. The first two paints only draw the logo. The third sleeps 2000 ms before
		// the buffer is copied, which keeps the logo on screen and blocks the loop's
		// serviceRepaints as well.
		case 21:
			if (!ScreenImages.imagesLoaded) 
				ScreenImages.loadScreenImages();
			screen.setColor(255,255,255);
			screen.fillRect(0, 0, 176,220);

			screen.drawImage(ScreenImages.logoImage, originX, originY, Graphics.VCENTER |Graphics.HCENTER);
			final int introDelay = 2000;
			
			splashTicks++;
			
			// Hold the logo, then move on to the sound prompt
			if(splashTicks > 2){
				try {								
					Thread.sleep(introDelay);
				} catch (Exception e) {
				}
				
				// Releases the logo images, switches to the sound prompt 22 and loads its images
				// at once, so the next paint can draw it right away.
				ScreenImages.releaseImages();
				screenState = 22;
				ScreenImages.loadScreenImages();
				splashTicks = 0;
				
			}
			break;

		case 22:
			if (!ScreenImages.imagesLoaded)
				ScreenImages.loadScreenImages();

			Screens.drawSoundPrompt(screen);
			break;			
			
		case 23:
			if (!ScreenImages.imagesLoaded)
				ScreenImages.loadScreenImages();

			Screens.drawLanguageSelect(screen);
			break;
			
		case 24:
			MusicPlayer.play((byte) 0, true, 0);
			if (!ScreenImages.imagesLoaded)
				ScreenImages.loadScreenImages();
			
			Screens.drawHowTo(screen);
			break;		

		case 25:
			MusicPlayer.play((byte) 0, true, 0);
			if (!ScreenImages.imagesLoaded)
				ScreenImages.loadScreenImages();
			
			Screens.drawMainMenu(screen);
			break;
			
		case 26:
			MusicPlayer.play((byte) 0, true, 0);
			if (!ScreenImages.imagesLoaded)
				ScreenImages.loadScreenImages();
			
			Screens.drawResetConfirm(screen);
			break;
			
		case 30:
			if (!ScreenImages.imagesLoaded)
				ScreenImages.loadScreenImages();
			
			Screens.drawExitConfirm(screen);
			break;

		case 31:
			// The offset of 25 applies only while this screen is drawn and is reset afterwards, so
			// other screens draw unshifted. Screen 35 works the same way.
			Screens.yOffset = 25;
			MusicPlayer.play((byte) 0, true, 0);
			if (!ScreenImages.imagesLoaded)
				ScreenImages.loadScreenImages();
			
			Screens.drawOptions(screen);

			Screens.yOffset = 0;
			break;
			
		case 33:
			MusicPlayer.play((byte) 0, true, 0);
			if (!ScreenImages.imagesLoaded) {				
				ScreenImages.loadScreenImages();
			}

			Screens.drawAbout(screen);
			break;
				
		case 35:
			Screens.yOffset = 25;
			// While musicOn is set, this screen leaves the current music alone instead of
			// requesting the menu track.
			if(!musicOn) MusicPlayer.play((byte) 0, true, 0);
			if (!ScreenImages.imagesLoaded)
				ScreenImages.loadScreenImages();
			
			Screens.drawSoundSettings(screen);
			
			Screens.yOffset = 0;
			break;
			
		case 40:
			if (!ScreenImages.imagesLoaded) {
				ScreenImages.loadScreenImages();
			} else {
				Screens.drawPauseMenu(screen);
			}
			break;			
			
		case 41:
			if (!ScreenImages.imagesLoaded)
				ScreenImages.loadScreenImages();

			Screens.drawQuitConfirm(screen);
			break;	

		case 42:
			if (!ScreenImages.imagesLoaded)
				ScreenImages.loadScreenImages();

			Screens.drawCareerEnd(screen);
			break;
			
		case 43:
			MusicPlayer.play((byte) 0, true, 0);
			if (!ScreenImages.imagesLoaded)
				ScreenImages.loadScreenImages();

			Screens.drawCareerResult(screen);
			break;
			
		default:
			break;
		}

		// "Loading" banner drawn by forceRepaint
		if (showingMessage) {
			screen.setColor(0, 0, 0);
			// A band from originY - originY/4 with a height of originY/2. With originY at 110 that
			// is y 83 to 138, around the centred text.
			screen.fillRect(0, originY -(originY>>2),176, originY>>1);
			screen.setColor(255, 255, 255);
			TextRenderer.drawText(screen, 1, LocalizedStrings.loadingText[Layout.mode], originX, originY,Graphics.HCENTER | Graphics.VCENTER, -1);
		}

		// In landscape the whole buffer is drawn rotated 270 degrees at the origin, so the 176x220
		// frame covers a 220x176 area.
		if (getWidth() > getHeight()) {
			g.drawRegion(backBuffer, 0, 0, 176,220,
					javax.microedition.lcdui.game.Sprite.TRANS_ROT270,
					0, 0,
					0);
			return;
		}
		g.drawRegion(backBuffer, 0, 0, 176,220,
				javax.microedition.lcdui.game.Sprite.TRANS_NONE,
				0, 0,
				0);

	}


	/**
	 * Draws one frame synchronously with the loading banner. serviceRepaints returns only after
	 * paint has run, so the flag is true for that paint alone. It draws the current screen,
	 * because callers change screenState afterwards.
	 */
	private void forceRepaint() {
		showingMessage = true;
		repaint();
		serviceRepaints();
		showingMessage = false;
	}


	/**
	 * Turns key codes into flags. -6 and -7 set the left and right soft keys, and -1 to -5 set up,
	 * down, left, right and fire. The digits 2, 8, 4, 6 and 5 act as the same directions and fire.
	 */
	protected final void keyPressed(final int keyCode) {
		switch (keyCode) {
		case -7:
			softKeyRight = true;
			break;
		case -6:
			softKeyLeft = true;
			break;
		case Canvas.KEY_NUM5:
		case -5:
			firePressed = true;
			break;
		case Canvas.KEY_NUM6:
		case -4:
			rightPressed = true;
			break;
		case Canvas.KEY_NUM4:
		case -3:
			leftPressed = true;
			break;
		case Canvas.KEY_NUM8:
		case -2:
			downPressed = true;
			break;
		case Canvas.KEY_NUM2:
		case -1:
			upPressed = true;
			break;
		}
	}

	/**
	 * Clears the matching flag. If a key is pressed and released between two loop passes, the flag
	 * is cleared before the loop sees it and the press is lost.
	 */
	protected final void keyReleased(final int keyCode) {
		switch (keyCode) {
		case -7:
			softKeyRight = false;
			break;
		case -6:
			softKeyLeft = false;
			break;
		case Canvas.KEY_NUM5:
		case -5:
			firePressed = false;
			break;
		case Canvas.KEY_NUM6:
		case -4:
			rightPressed = false;
			break;
		case Canvas.KEY_NUM4:
		case -3:
			leftPressed = false;
			break;
		case Canvas.KEY_NUM8:
		case -2:
			downPressed = false;
			break;
		case Canvas.KEY_NUM2:
		case -1:
			upPressed = false;
			break;
		}
	}

	/**
	 * Repeats are ignored, so holding a key moves a menu cursor only once.
	 */
	protected final void keyRepeated(final int keyCode) {
	}

	// pointerState: 1 released, 2 pressed, 3 dragged
	protected final void pointerDragged(final int x, final int y) {
		pointerDown = true;
		pointerX = x;
		pointerY = y;
		// A drag sets state 3 only when nothing is pending, so an unhandled press or release is
		// not overwritten.
		if (pointerState == 0) pointerState = 3;
    }

	/**
	 * A press always takes over, replacing any pending state. Its point is stored both as the
	 * start of the touch and as the current point.
	 */
	protected final void pointerPressed(final int x, final int y) {
		pointerDown = true;
		pressX = x; pressY = y;
		pointerX = pressX; pointerY = pressY;
		pointerState = 2;
	}

	/**
	 * The release point is not stored, so pointerX and pointerY keep the last press or drag
	 * position.
	 */
	protected final void pointerReleased(final int x, final int y) {
		pointerDown = false;
		pointerState = 1;
	}

	/**
	 * When the canvas is hidden during a race, StackGame.toMenu is called instead of pausing the
	 * music here. On any other screen the music is paused.
	 */
	public final void hideNotify() {
		if(screenState == 3){
			StackGame.toMenu();
		} else {
			MusicPlayer.pause();}
	}

	/**
	 * On return the music resumes unless the screen is the pause menu 40 or musicOn is set.
	 */
	public final void showNotify( ) {
		if (screenState != 40 && !musicOn){
			MusicPlayer.resume();
		}
	}



	// readies the splash hold: the logo is held for its full count each time it is shown
	static void initLogo() {
		splashTicks = 0;
	}

        public static void loadLanguage(){
        
        openRecordStore();
        savedLanguage = readLanguage();
        
        // When nothing usable is saved (null, "error", empty, or the placeholder word), this
        // returns with the store still open and Layout.mode unchanged. Only a readable word closes
        // the store. A word not listed closes it but also keeps the mode.
        if(savedLanguage == null || savedLanguage.equals("error") || savedLanguage.equals("") || savedLanguage.equals("Vacio")){
            
        } else { 

            closeRecordStore();
            
            if(savedLanguage.equals("ingles")) Layout.mode = 0; 
            else if(savedLanguage.equals("espanol")) Layout.mode = 1;
            else if(savedLanguage.equals("brasil")) Layout.mode = 2;
            else if(savedLanguage.equals("bengali")) Layout.mode = 3;
            else if(savedLanguage.equals("ruso")) Layout.mode = 4;
            else if(savedLanguage.equals("arabe")) Layout.mode = 5;     
        }
    }
        
    private static void openRecordStore(){
      
        try {            
            // The true argument creates the store if it does not exist. A failure is only printed,
            // and recordStore keeps its previous value, which is null before the first successful
            // open.
            recordStore = RecordStore.openRecordStore("HRC_language", true);
        } catch (RecordStoreException e) {System.out.println("Error al abrir el Record Store");}
        
    }
    
    private static void saveLanguage(String language){
                           
        // getBytes and the String constructor in readLanguage both use the platform default
        // encoding, so these ASCII words read back unchanged.
        byte[] data = language.getBytes();
        
        try{
            // The store must be open. The first save adds a record, which gets ID 1 in a new
            // store, and later saves overwrite record 1, so this method keeps one record.
            if(recordStore.getNumRecords()  <=  0) recordStore.addRecord(data, 0, data.length);
            else recordStore.setRecord(1, data, 0, data.length);
            System.out.println("Guardado idioma: "+language);
        } catch (RecordStoreException e) { System.out.println("Error al insertar registro"); }
        
    }
    
    private static String readLanguage() {
        int len = 0;
        int recordID = 1;

        byte[] raw = null;
        String str = "";

        try {
            
            // Reads every ID from 1 up to the record count and keeps the last one read. An empty
            // store skips the loop and returns "". A missing ID in that range throws a
            // RecordStoreException, and the method returns "error".
            for(int i = recordID;  i <= recordStore.getNumRecords(); i++) {
            	
            	 len = recordStore.getRecordSize(i);            
                 raw = recordStore.getRecord(i);

                 // len comes from getRecordSize, so the whole record is decoded.
                 str = new String(raw, 0, len); 
                            	
                 System.out.println("Idioma guardado: "+str);
            }
            
        } catch (RecordStoreException e) {         
            System.out.println("Error al leer los registros");
            str = "error";
        }
        
        return str;
    }
    
    private static void closeRecordStore() {
        
        try {
            // Each open needs a matching close before RMS will let the store be deleted.
            recordStore.closeRecordStore();
        }catch (RecordStoreException e) {
            System.out.println("Error al cerrar el Record Store");
        }

    }
    
   private static void deleteRecordStore(){
       
        try {
            // MIDP refuses to delete a store that is still open. In that case, or on any other
            // RecordStoreException, the saved word is replaced by the placeholder, which
            // loadLanguage treats as unset.
            RecordStore.deleteRecordStore("HRC_language");
        }catch (RecordStoreException e) {
            openRecordStore();
            saveLanguage("Vacio");
            closeRecordStore();
            
            System.out.println("Eliminado lenguaje");
        }
        
   }
   
   static void vibrate(int time) {
	       try {
	           // Does nothing without a vibrator or while vibrateAllowed is false, and ignores any
	           // exception from the display.
	           if (vibrateSupported && vibrateAllowed) {
	               MidletPBSP.display.vibrate(time);
	           }
	       } catch (Exception e) {
	       }
	   }

}
