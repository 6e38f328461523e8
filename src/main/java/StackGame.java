/*
 * Runs a four-horse race screen from static state driven by the canvas. render advances the
 * simulation by the wall-clock time since its previous call and then paints the frame. handleInput
 * turns taps or arrow keys into boosts for the player's racer at index 0. The first render after
 * initialized is cleared sets up the race, which then moves through phase 1 (countdown), 2
 * (running) and 3 (results). Distances are integers with 250000 units per lap, scaled to pixels by
 * scaleDistance for scrolling and by toPixelX for progress bars. When the race ends, a grayscale
 * snapshot fades into a results panel, and leaveResults or toMenu hand control back through
 * HorseRaceCanvas.screenState.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StackGame {
	/**
	 * Cleared by leaveResults and releaseResources; while false, the next render rebuilds all race
	 * state before drawing anything.
	 */
	public static boolean initialized = false;
	/**
	 * Timestamp taken at the end of the previous render; every per-frame delta is measured from
	 * it, so it is reset on setup and on resume to keep paused time out of the race.
	 */
	private static long lastFrameTime;
	/**
	 * 1 is the start countdown, 2 is racing, 3 is finished with results shown.
	 */
	public static byte racePhase;
	private static byte currentArrow;
	private static byte nextArrow;
	public static byte difficulty = 0;
	private static Spot targetSpot;
	private static Spot nextTargetSpot;
	private static Random random;
	private static int finishTimer;
	private static int startTimer;
	private static boolean showResults;
	private static boolean resultsCaptured;
	private static String startMessage;
	private static Racer[] racers;
	public static int playerPlace;
	public static int lapCount;
	private static boolean resumed;
	/**
	 * Player distance that the background and racers are drawn relative to; copied from racers[0]
	 * each frame.
	 */
	private static int cameraDistance;
	private static int lastLapNoticeTimer;
	private static int shakeOffset;
	private static int sandSkyHeight;
	private static int grassSkyHeight;
	private static int mudSkyHeight;
	private static long raceTime;
	/**
	 * Reused by formatTime on every call instead of allocating a Date per frame.
	 */
	private static Date timeDate = new Date();
	/**
	 * Grayscale 130x130 snapshot for the results panel; fadePixels holds the same picture darkened
	 * toward black during the fade-in.
	 */
	private static int[] resultPixels;
	private static int[] fadePixels;
	/**
	 * Passed to the three Shaker racers and set from difficulty in render; for a difficulty
	 * outside 1 to 4 they keep whatever values they last held, which is 0 before any race.
	 */
	private static int threshold1;
	private static int threshold2;
	private static int threshold3;
	private static int interval1;
	private static int interval2;
	private static int interval3;
	private static int shakeX;
	private static int shakeY;
	private static Rain rain;
	public static byte level = 0;
	private static boolean lastLapNoticeDone;
	/**
	 * Lightning flash on the rain level: flashFrame counts the painted frames of the current flash
	 * and flashCountdown the milliseconds until the next one.
	 */
	private static boolean flashActive;
	private static int flashFrame;
	private static int flashCountdown;
	
	/**
	 * The victory path needs first place, HorseRaceCanvas.subState 7 and the raced level equal to
	 * Progress.currentLevel. The unlocked count is saved before completeTrack runs, so the next
	 * screen can compare the values from before and after. Any other outcome plays looping track 0
	 * and goes to screen state 8.
	 */
	private static void leaveResults() {
		initialized = false;
		
		if(playerPlace == 1 && HorseRaceCanvas.subState == 7 && level == Progress.currentLevel) {
			MusicPlayer.stop();
			MusicPlayer.play((byte)2, false, 0);
			
			Screens.unlockedBeforeWin = Progress.unlockedLevels;
			
			Progress.completeTrack((byte)Progress.currentLevel);
			
			HorseRaceCanvas.screenState = 42;
		}
		else {
			MusicPlayer.stop();
			MusicPlayer.play((byte)0, true, 0);
			
			HorseRaceCanvas.screenState = 8;
		}
		
		// Images are released on both paths; render reloads them when it finds pauseButtonImage
		// null.
		ScreenImages.releaseImages();
	}
	
	/**
	 * Called once per frame. It sets up a new race if needed, advances the simulation by the
	 * milliseconds since the previous call, then paints. Update and paint share the same static
	 * state, so the update block has to run before the painting below.
	 */
	public static void render(Graphics g) {
		if(!initialized) {
			// pauseButtonImage serves as the marker for whether the screen images are loaded.
			if(ScreenImages.pauseButtonImage == null) {
				ScreenImages.imagesLoaded = false;
				
				ScreenImages.loadScreenImages();
			}

			if(random == null) {
				random = new Random(System.currentTimeMillis());
			}
			
			if(rain == null) {
				rain = new Rain(80);
			}

			// Only level 4 has rain, and rain starts with an immediate lightning flash.
			if(level == 4) {
				rain.enabled = true;
			}
			else {
				rain.enabled = false;
			}
			
			if(rain.enabled) {
				startFlash();
			}
			
			racePhase = 1;
			raceTime = 0L;
			startTimer = 0;
			showResults = false;
			resultsCaptured = false;
			
			// Intervals shrink as difficulty rises: 600, 625 and 590 at difficulty 1, down to 390
			// for all three racers at difficulty 4.
			switch(difficulty) {
			case 1:
				threshold1 = 70;
				interval1 = 600;
				threshold2 = 85;
				interval2 = 625;
				threshold3 = 75;
				interval3 = 590;
				break;
			case 2:
				threshold1 = 80;
				interval1 = 550;
				threshold2 = 80;
				interval2 = 525;
				threshold3 = 85;
				interval3 = 500;
				break;
			case 3:
				threshold1 = 80;
				interval1 = 415;
				threshold2 = 85;
				interval2 = 430;
				threshold3 = 75;
				interval3 = 400;
				break;
			case 4:
				threshold1 = 85;
				interval1 = 390;
				threshold2 = 90;
				interval2 = 390;
				threshold3 = 75;
				interval3 = 390;
				break;
			}
			
			// Index 0 is the player; each Shaker receives it, and the paint, rank and finish code
			// all read the player from that slot.
			racers = new Racer[4];
			
			racers[0] = new Racer(0);
			
			racers[1] = new Shaker(1, threshold1, interval1, racers[0]);
			racers[2] = new Shaker(2, threshold2, interval2, racers[0]);
			racers[3] = new Shaker(3, threshold3, interval3, racers[0]);
			
			lastLapNoticeDone = false;
			lastLapNoticeTimer = 0;
			
			// With 4 laps of 250000 units, the finish test below fires from a distance of 999300.
			lapCount = 4;
			
			// Touch devices chase a horseshoe target and key devices press the arrow shown.
			// nextArrow is drawn after currentArrow so that randomArrow can exclude it.
			if(HorseRaceCanvas.pointerSupported) {
				targetSpot = randomSpot();
				nextTargetSpot = randomSpot();
			}
			else {
				currentArrow = (byte)(Math.abs(random.nextInt()) % 4);
				nextArrow = randomArrow();
			}
			
			lastFrameTime = System.currentTimeMillis();

			initialized = true;
			
			// Sky heights position the layer painted below each sky; an image that failed to load
			// leaves the previous height in place.
			if(ScreenImages.grassTile3Image != null) {
				grassSkyHeight = ScreenImages.grassTile3Image.getHeight();
			}
			if(ScreenImages.mudSkyImage != null) {
				mudSkyHeight = ScreenImages.mudSkyImage.getHeight();
			}
			if(ScreenImages.sandSkyImage != null) {
				sandSkyHeight = ScreenImages.sandSkyImage.getHeight();
			}
		}
		
		// resume sets this flag so the first frame after a pause restarts timing from now.
		if(resumed) {
			resumed = false;
			
			lastFrameTime = System.currentTimeMillis();
		}

		// Wall-clock milliseconds since the last frame, so race speed does not depend on frame
		// rate.
		long deltaTime = System.currentTimeMillis() - lastFrameTime;
		
		if(initialized) {
			updateRacers(deltaTime);
			
			if(rain.enabled) {
				// Counts down the 10 to 20 seconds between flashes; startFlash picks the next
				// interval.
				flashCountdown -= deltaTime;
				
				if(flashCountdown < 0) {
					startFlash();
				}
			}
			
			switch(racePhase) {
			case 1:
				updateStart(deltaTime);
				
				break;
			case 2:
				raceTime += deltaTime;
				
				// On the final lap (e.g. 800000 / 250000 = 3 = lapCount - 1), the last-lap notice
				// stays up until this timer passes 5000 ms.
				if(racers[0].distance / 250000 == lapCount - 1 && !lastLapNoticeDone) {
					if(lastLapNoticeTimer > 5000) {
						lastLapNoticeDone = true;
					}
					
					lastLapNoticeTimer += deltaTime;
				}
				
				// The 700-unit lead lets the finish fire just short of the exact line: with 4
				// laps, any distance from 999300 finishes.
				if((racers[0].distance + 700) / 250000 >= lapCount) {
					racePhase = 3;
					
					finishTimer = 0;
					showResults = true;
					
					// Place is fixed at the moment of crossing and shown on the results panel.
					playerPlace = racers[0].getRank(racers);
					
					formatTime(raceTime);
				}
				
				break;
			// captureResults runs on every frame of this phase: it takes the snapshot once, then
			// updates the fade while finishTimer is in 200..299.
			case 3:
				finishTimer += deltaTime;
				
				captureResults();
				
				break;
			}
			
			// Set after captureResults, so the camera follows any shift it applied to the racers.
			cameraDistance = racers[0].distance;
			
			// Rain speed follows the player's boost, scaled to pixels and divided by 10.
			rain.update(deltaTime, scaleDistance(racers[0].boost) / 10);
			
			// Screen shake grows with boost: above 5000 gives offsets 0..1, above 10000 gives
			// 0..2, above 14000 gives 0..3, and up to 5000 gives none.
			if(racers[0].boost > 5000 && racers[0].boost <= 10000) {
				shakeOffset = randomOffset(2, true);
			}
			else if(racers[0].boost > 10000 && racers[0].boost <= 14000) {
				shakeOffset = randomOffset(3, true);
			}
			else if(racers[0].boost > 14000) {
				shakeOffset = randomOffset(4, true);
			}
			else {
				shakeOffset = 0;
			}
		}
		
		// Taken after the update, so the time spent painting below counts toward the next frame's
		// delta.
		lastFrameTime = System.currentTimeMillis();
		
		if(initialized) {
			paintBackground(g);
			paintRacers(g);
			
			if(rain != null && rain.enabled) {
				rain.paint(g);
				
				if(flashActive) {
					// Flash frame sequence is white at 0, black at 1, and white at 2 and 3; the
					// flash ends after the fourth painted frame.
					if(flashFrame == 0 || flashFrame > 1) {
						g.setColor(0xFFFFFF);
						g.fillRect(0, 0, 176, 220);
					}
					else {
						g.setColor(0);
						g.fillRect(0, 0, 176, 220);
					}
					
					flashFrame++;
					
					if(flashFrame == 4) {
						flashActive = false;
					}
				}
			}
			
			if(HorseRaceCanvas.pointerSupported && racePhase == 2) {
				g.setColor(0x00FF00);
				
				// Targets and arrows sit in a play area whose origin is (5, 74); handleInput
				// subtracts the same offset from a tap.
				g.translate(5, 74);
				
				g.drawImage(ScreenImages.horseshoeImage, targetSpot.x, targetSpot.y, 3);
				
				// Undoes whatever translation is current, returning the origin to (0, 0).
				g.translate(-g.getTranslateX(), -g.getTranslateY());
			}
			else if(!HorseRaceCanvas.pointerSupported && racePhase == 2) {
				g.translate(5, 74);
				
				// MIDP anchors: up is TOP|HCENTER at the top of the area, right is RIGHT|VCENTER,
				// down is BOTTOM|HCENTER and left is LEFT|VCENTER.
				switch(currentArrow) {
				case 0:
					g.drawImage(ScreenImages.arrowImages[0], 71, 0, 17);
					break;
				case 1:
					g.drawImage(ScreenImages.arrowImages[1], 143, 50, 10);
					break;
				case 2:
					g.drawImage(ScreenImages.arrowImages[2], 71, 100, 33);
					break;
				case 3:
					g.drawImage(ScreenImages.arrowImages[3], 0, 50, 6);
					break;
				}
				
				g.translate(-g.getTranslateX(), -g.getTranslateY());
			}
			
			if(showResults) {
				// Results timeline: a white screen for 200 ms, the fading snapshot until 300 ms,
				// then the full grayscale snapshot with the horse name and place.
				if(finishTimer < 200) {
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, 176, 220);
				}
				else {
					// Stacked rounded rectangles offset by one pixel draw a shadow and a bevel
					// around a white card, with a double frame around the 130x130 picture at (23,
					// 13).
					g.setColor(0);
					g.fillRoundRect(24, 14, 142, 182, 3, 3);
					
					g.setColor(0x555555);
					g.fillRoundRect(17, 7, 142, 182, 3, 3);
					
					g.setColor(0xBBBBBB);
					g.fillRoundRect(18, 8, 140, 180, 3, 3);
					
					g.setColor(0xFFFFFF);
					g.fillRoundRect(19, 9, 138, 178, 3, 3);
					
					g.setColor(0x555555);
					g.drawRect(22, 12, 131, 131);
					
					g.setColor(0xBBBBBB);
					g.drawRect(21, 11, 133, 133);
					
					if(finishTimer < 300) {
						g.drawRGB(fadePixels, 0, 130, 23, 13, 130, 130, false);
					}
					else {
						g.drawRGB(resultPixels, 0, 130, 23, 13, 130, 130, false);
						
						if(Layout.mode != 5) {
							TextRenderer.drawText(g, 4, LocalizedStrings.raceHudTexts[9][Layout.mode] + LocalizedStrings.horseNames[HorseRaceCanvas.selectedHorse][Layout.mode], 23, 149, 20, -1);
							TextRenderer.drawText(g, 4, LocalizedStrings.raceHudTexts[7][Layout.mode] + playerPlace + " / " + racers.length, 23, 149 + TextRenderer.getMaxWidth(1) + 5, 20, -1);
						}
						else {
							// In Layout.mode 5 the texts start from x 153, and the place numbers
							// are drawn left of the label, offset by the label's width.
							TextRenderer.drawText(g, 4, LocalizedStrings.raceHudTexts[9][Layout.mode] + LocalizedStrings.horseNames[HorseRaceCanvas.selectedHorse][Layout.mode], 153, 149, 24, -1);
							TextRenderer.drawText(g, 4, LocalizedStrings.raceHudTexts[7][Layout.mode], 153, 149 + TextRenderer.getMaxWidth(1) + 5, 24, -1);
							TextRenderer.drawText(g, 4, playerPlace + " / " + racers.length, 153 - TextRenderer.getTextWidth(4, LocalizedStrings.raceHudTexts[7][Layout.mode]), 149 + TextRenderer.getMaxWidth(1) + 5, 24, -1);
						}
					}
				}
			}
			
			switch(racePhase) {
			case 1:
				TextRenderer.drawText(g, 5, startMessage, 88, 110, 3, -1);
				
				// After 2000 ms of countdown the HUD and pause icon appear; before that the pause
				// button image is shown.
				if(startTimer > 2000) {
					paintProgressBars(g);
					paintHud(g);
					g.drawImage(ScreenImages.pauseImage, 176, 220, 40);
				}
				else {
					g.drawImage(ScreenImages.pauseButtonImage, 176, 220, 40);
				}
				
				break;
			case 2:
				// In the final quarter of the last lap (in-lap distance above 187500 of 250000),
				// text 3 is drawn jittered by up to 4 pixels each way.
				if(racers[0].distance / 250000 == lapCount - 1 && racers[0].distance % 250000 > 187500) {
					shakeX = randomOffset(5, false);
					shakeY = randomOffset(5, false);
					
					TextRenderer.drawText(g, 5, LocalizedStrings.raceHudTexts[3][Layout.mode], 88 + shakeX, 110 + shakeY, 3, -1);
				}
				
				if(racers[0].distance / 250000 == lapCount - 1 && !lastLapNoticeDone)
					TextRenderer.drawText(g, 5, LocalizedStrings.raceHudTexts[4][Layout.mode], 88, 110, 3, -1);

				paintProgressBars(g);
				paintHud(g);
				g.drawImage(ScreenImages.pauseImage, 176, 220, 40);
				
				break;
			case 3:
				// The soft key appears at the same 300 ms point from which handleInput accepts it.
				if(finishTimer > 300)
					g.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
				
				break;
			}
		}
	}
	
	/**
	 * Reads the flags that HorseRaceCanvas sets and clears each one it consumes, so a press is
	 * handled once. Taps use pointer state 2 for targets and state 1 for buttons. Key devices
	 * check the arrow flags in the order up, right, down, left, with at most one handled per call.
	 */
	public static void handleInput() {
		if(!initialized) {
			return;
		}
		if(HorseRaceCanvas.pointerSupported) {
			if(racePhase == 2) {
				if(HorseRaceCanvas.pointerState == 2) {
					HorseRaceCanvas.pointerState = 0;
					
					// Converts to play-area coordinates, matching the translate(5, 74) in render.
					int pX = HorseRaceCanvas.pressX - 5;
					int pY = HorseRaceCanvas.pressY - 74;
					
					// The hit box reaches 25 pixels either side horizontally and 27 vertically: a
					// spot at (60, 40) accepts taps from 35..85 by 13..67.
					if((Math.abs(pX - targetSpot.x) < 26) && (Math.abs(pY - targetSpot.y) < 28)) {
						targetSpot = nextTargetSpot;
						nextTargetSpot = randomSpot();
						
						racers[0].applyBoost();
						
						if(HorseRaceCanvas.vibrationOn) {
							HorseRaceCanvas.vibrate(100);
						}
					}
				}
			}
			if(racePhase == 3) {
				// Results can only be dismissed once the full snapshot is showing.
				if(finishTimer > 300) {
					if(HorseRaceCanvas.pointerState == 1) {
						int pX = HorseRaceCanvas.pointerX;
						int pY = HorseRaceCanvas.pointerY;
						
						if(pY > 220 - ScreenImages.softKeyLeftImage.getHeight() && pX < ScreenImages.softKeyLeftImage.getWidth()) {
							leaveResults();
						}
					}
				}
			}
			if(racePhase != 3) {
				if(HorseRaceCanvas.pointerState == 1) {
					int pX = HorseRaceCanvas.pointerX;
					int pY = HorseRaceCanvas.pointerY;
					
					// The pause button fills the bottom-right corner, sized by its image, and
					// works in every phase except results.
					if(pY > 220 - ScreenImages.pauseButtonImage.getHeight() && pX > 176 - ScreenImages.pauseButtonImage.getWidth()) {
						toMenu();
					}
				}
			}
		}
		else {
			if(racePhase == 2) {
				if(HorseRaceCanvas.upPressed) {
					HorseRaceCanvas.upPressed = false;
					
					pressArrow((byte)0);
				}
				else if(HorseRaceCanvas.rightPressed) {
					HorseRaceCanvas.rightPressed = false;
					
					pressArrow((byte)1);
				}
				else if(HorseRaceCanvas.downPressed) {
					HorseRaceCanvas.downPressed = false;
					
					pressArrow((byte)2);
				}
				else if(HorseRaceCanvas.leftPressed) {
					HorseRaceCanvas.leftPressed = false;
					
					pressArrow((byte)3);
				}
			}
		}
		if(racePhase != 3) {
			if(HorseRaceCanvas.softKeyRight) {
				HorseRaceCanvas.softKeyRight = false;
				
				toMenu();
			}
		}
		// Fire and left soft key flags are cleared in every phase, so presses made during the race
		// do not carry over into the results.
		if(HorseRaceCanvas.firePressed || HorseRaceCanvas.softKeyLeft) {
			HorseRaceCanvas.firePressed = false;
			HorseRaceCanvas.softKeyLeft = false;
			
			if(racePhase == 3) {
				if(finishTimer > 300) {
					leaveResults();
				}
			}
		}
	}
	
	/**
	 * A matching arrow boosts the player and advances the arrow queue; a wrong one costs 900
	 * boost, floored at 0, so 500 drops to 0.
	 */
	private static void pressArrow(byte arrow) {
		if(arrow == currentArrow) {
			racers[0].applyBoost();
			
			currentArrow = nextArrow;
			// Drawn after currentArrow is updated, so the queued arrow always differs from the one
			// now shown.
			nextArrow = randomArrow();
			
			if(HorseRaceCanvas.vibrationOn) {
				HorseRaceCanvas.vibrate(100);
			}
		}
		else {
			racers[0].boost = Math.max(0, racers[0].boost - 900);
		}
	}
	
	/**
	 * Goes to screen state 40 without clearing initialized, so race state survives; resume
	 * restarts the frame clock on return.
	 */
	public static void toMenu() {
		HorseRaceCanvas.screenState = 40;
		HorseRaceCanvas.musicOn = true;
		
		MusicPlayer.pause();
		
		ScreenImages.releaseImages();
	}
	
	/**
	 * Resets the frame clock here and, through resumed, again on the next render, so neither the
	 * pause nor the gap before the next frame adds to the race time.
	 */
	public static void resume() {
		if(MusicPlayer.paused)
			MusicPlayer.resume();
		
		lastFrameTime = System.currentTimeMillis();
		
		resumed = true;
	}
	
	/**
	 * Shows texts 0, 1 and 2 for one second each. In the third second, each racer below 6666 boost
	 * gains 2222 per frame, e.g. 0, 2222, 4444, 6666; one starting just under can end as high as
	 * 8887. Racing begins on the first frame where startTimer is already at least 3000.
	 */
	private static void updateStart(long deltaTime) {
		if(startTimer < 1000) {
			startMessage = LocalizedStrings.raceHudTexts[0][Layout.mode];
		}
		else if(startTimer < 2000) {
			startMessage = LocalizedStrings.raceHudTexts[1][Layout.mode];
		}
		else if(startTimer < 3000) {
			for(int i = 0; i < racers.length; i++) {
				if(racers[i].boost >= 6666) {
					continue;
				}
				
				racers[i].boost = racers[i].boost + 2222;
			}
			
			startMessage = LocalizedStrings.raceHudTexts[2][Layout.mode];
		}
		else {
			racePhase = 2;
		}
		
		// Added after the checks, so each stage sees the time from the start of this frame.
		startTimer += deltaTime;
	}
	
	private static void updateRacers(long deltaTime) {
		for(int i = 0; i < racers.length; i++) {
			racers[i].update(deltaTime);
		}
	}
	
	/**
	 * Takes the results snapshot on the first call of phase 3, then rebuilds the faded copy on
	 * each later call that falls in the fade window.
	 */
	private static void captureResults() {
		if(!resultsCaptured) {
			// A player past the finish is moved back, and every other racer by the same amount so
			// the gaps hold: a distance of 1005000 gives a shift of 5700 and lands at 999300.
			if(racers[0].distance > 250000 * lapCount) {
				int dist = racers[0].distance - 250000 * lapCount + 700;
				
				for(int i = 0; i < racers.length; i++) {
					racers[i].distance -= dist;
				}
				
				cameraDistance = 250000;
			}
			
			// Paints a full frame off screen and copies the 130x130 square at (11, 52) as the
			// results picture.
			Image image = Image.createImage(176, 220);
			Graphics gr = image.getGraphics();
			
			paintBackground(gr);
			paintRacers(gr);
			
			rain.paint(gr);
			
			resultPixels = new int[130 * 130];
			fadePixels = new int[130 * 130];
			
			image.getRGB(resultPixels, 0, 130, 11, 52, 130, 130);
			
			// turn the snapshot into grayscale
			for(int i = 0; i < resultPixels.length; i++) {
				int color = resultPixels[i];
				
				int[] rgba = new int[4];
				
				rgba[0] = (color & 0xff000000) >>> 24;
				rgba[1] = (color & 0x00ff0000) >>> 16;
				rgba[2] = (color & 0x0000ff00) >>> 8;
				rgba[3] = color & 0x000000ff;
				
				// Plain average of red, green and blue with alpha kept: (200, 100, 30) becomes 110
				// in every channel.
				int gray = (rgba[1] + rgba[2] + rgba[3]) / 3;
				
				rgba[1] = gray;
				rgba[2] = gray;
				rgba[3] = gray;
				
				resultPixels[i] = rgba[0] << 24 | rgba[1] << 16 | rgba[2] << 8 | rgba[3];
			}
			
			resultsCaptured = true;
		}
		
		// fade the snapshot in from black
		if(finishTimer >= 200 && finishTimer < 300) {
			// tick runs 0..99 and acts as a percent, so a gray of 110 at tick 50 becomes 55. Alpha
			// is left at zero, which drawRGB ignores because render passes processAlpha false.
			int tick = finishTimer - 200;
			
			for(int i = 0; i < fadePixels.length; i++) {
				int color = resultPixels[i];
				
				int sR = color >>> 16 & 0xff;
				int sG = color >>> 8 & 0xff;
				int sB = color & 0xff;
				
				int rR = blend(0, sR, tick);
				int rG = blend(0, sG, tick);
				int rB = blend(0, sB, tick);
				
				fadePixels[i] = rR << 16 | rG << 8 | rB;
			}
		}
	}
	
	/**
	 * Parallax scrolling: each level draws layers of 88-pixel tiles, three copies per layer,
	 * scrolled by the camera's pixel distance divided by 8, 4, 2 or 1 from farthest to nearest.
	 * Java's % keeps the sign, so each offset lies in -87..0 and three tiles always span the
	 * 176-pixel width. Camera 10000 scales to 260, so the nearest layer draws at -84, 4 and 92.
	 */
	private static void paintBackground(Graphics g) {
		switch(level) {
		case 1:
			g.drawImage(ScreenImages.grassTile3Image, -(scaleDistance(cameraDistance) >> 2) % 88, 0, 20);
			g.drawImage(ScreenImages.grassTile3Image, -(scaleDistance(cameraDistance) >> 2) % 88 + 88, 0, 20);
			g.drawImage(ScreenImages.grassTile3Image, -(scaleDistance(cameraDistance) >> 2) % 88 + 176, 0, 20);
			
			g.drawImage(ScreenImages.grassTile2Image, -(scaleDistance(cameraDistance) >> 1) % 88, grassSkyHeight, 20);
			g.drawImage(ScreenImages.grassTile2Image, -(scaleDistance(cameraDistance) >> 1) % 88 + 88, grassSkyHeight, 20);
			g.drawImage(ScreenImages.grassTile2Image, -(scaleDistance(cameraDistance) >> 1) % 88 + 176, grassSkyHeight, 20);
			
			// Track layers are bottom-anchored and raised by shakeOffset to shake with the boost.
			g.drawImage(ScreenImages.grassTile1Image, -scaleDistance(cameraDistance) % 88, 220 - shakeOffset, 36);
			g.drawImage(ScreenImages.grassTile1Image, -scaleDistance(cameraDistance) % 88 + 88, 220 - shakeOffset, 36);
			g.drawImage(ScreenImages.grassTile1Image, -scaleDistance(cameraDistance) % 88 + 176, 220 - shakeOffset, 36);
			
			break;
		case 2:
			g.drawImage(ScreenImages.rockSkyImage, -(scaleDistance(cameraDistance) >> 3) % 88, 0, 20);
			g.drawImage(ScreenImages.rockSkyImage, -(scaleDistance(cameraDistance) >> 3) % 88 + 88, 0, 20);
			g.drawImage(ScreenImages.rockSkyImage, -(scaleDistance(cameraDistance) >> 3) % 88 + 176, 0, 20);
			
			g.drawImage(ScreenImages.rockLowSkyImage, -(scaleDistance(cameraDistance) >> 2) % 88, 0, 20);
			g.drawImage(ScreenImages.rockLowSkyImage, -(scaleDistance(cameraDistance) >> 2) % 88 + 88, 0, 20);
			g.drawImage(ScreenImages.rockLowSkyImage, -(scaleDistance(cameraDistance) >> 2) % 88 + 176, 0, 20);
			
			g.drawImage(ScreenImages.rockMiddleImage, -(scaleDistance(cameraDistance) >> 1) % 88, 33, 20);
			g.drawImage(ScreenImages.rockMiddleImage, -(scaleDistance(cameraDistance) >> 1) % 88 + 88, 33, 20);
			g.drawImage(ScreenImages.rockMiddleImage, -(scaleDistance(cameraDistance) >> 1) % 88 + 176, 33, 20);
			
			g.drawImage(ScreenImages.rockTrackImage, -scaleDistance(cameraDistance) % 88, 220 - shakeOffset, 36);
			g.drawImage(ScreenImages.rockTrackImage, -scaleDistance(cameraDistance) % 88 + 88, 220 - shakeOffset, 36);
			g.drawImage(ScreenImages.rockTrackImage, -scaleDistance(cameraDistance) % 88 + 176, 220 - shakeOffset, 36);
			
			break;
		case 3:
			g.drawImage(ScreenImages.sandSkyImage, -(scaleDistance(cameraDistance) >> 3) % 88, 0, 20);
			g.drawImage(ScreenImages.sandSkyImage, -(scaleDistance(cameraDistance) >> 3) % 88 + 88, 0, 20);
			g.drawImage(ScreenImages.sandSkyImage, -(scaleDistance(cameraDistance) >> 3) % 88 + 176, 0, 20);
			
			g.drawImage(ScreenImages.sandLowSkyImage, -(scaleDistance(cameraDistance) >> 2) % 88, sandSkyHeight, 20);
			g.drawImage(ScreenImages.sandLowSkyImage, -(scaleDistance(cameraDistance) >> 2) % 88 + 88, sandSkyHeight, 20);
			g.drawImage(ScreenImages.sandLowSkyImage, -(scaleDistance(cameraDistance) >> 2) % 88 + 176, sandSkyHeight, 20);
			
			g.drawImage(ScreenImages.sandMiddleImage, -(scaleDistance(cameraDistance) >> 1) % 88, 0, 20);
			g.drawImage(ScreenImages.sandMiddleImage, -(scaleDistance(cameraDistance) >> 1) % 88 + 88, 0, 20);
			g.drawImage(ScreenImages.sandMiddleImage, -(scaleDistance(cameraDistance) >> 1) % 88 + 176, 0, 20);
			
			g.drawImage(ScreenImages.sandTrackImage, -scaleDistance(cameraDistance) % 88, 220 - shakeOffset, 36);
			g.drawImage(ScreenImages.sandTrackImage, -scaleDistance(cameraDistance) % 88 + 88, 220 - shakeOffset, 36);
			g.drawImage(ScreenImages.sandTrackImage, -scaleDistance(cameraDistance) % 88 + 176, 220 - shakeOffset, 36);
			
			break;
		case 4:
			g.drawImage(ScreenImages.mudSkyImage, -(scaleDistance(cameraDistance) >> 3) % 88, 0, 20);
			g.drawImage(ScreenImages.mudSkyImage, -(scaleDistance(cameraDistance) >> 3) % 88 + 88, 0, 20);
			g.drawImage(ScreenImages.mudSkyImage, -(scaleDistance(cameraDistance) >> 3) % 88 + 176, 0, 20);
			
			g.drawImage(ScreenImages.mudLowSkyImage, -(scaleDistance(cameraDistance) >> 2) % 88, mudSkyHeight, 20);
			g.drawImage(ScreenImages.mudLowSkyImage, -(scaleDistance(cameraDistance) >> 2) % 88 + 88, mudSkyHeight, 20);
			g.drawImage(ScreenImages.mudLowSkyImage, -(scaleDistance(cameraDistance) >> 2) % 88 + 176, mudSkyHeight, 20);
			
			g.drawImage(ScreenImages.mudMiddleImage, -(scaleDistance(cameraDistance) >> 1) % 88, 30, 20);
			g.drawImage(ScreenImages.mudMiddleImage, -(scaleDistance(cameraDistance) >> 1) % 88 + 88, 30, 20);
			g.drawImage(ScreenImages.mudMiddleImage, -(scaleDistance(cameraDistance) >> 1) % 88 + 176, 30, 20);
			
			g.drawImage(ScreenImages.mudTrackImage, -scaleDistance(cameraDistance) % 88, 220 - shakeOffset, 36);
			g.drawImage(ScreenImages.mudTrackImage, -scaleDistance(cameraDistance) % 88 + 88, 220 - shakeOffset, 36);
			g.drawImage(ScreenImages.mudTrackImage, -scaleDistance(cameraDistance) % 88 + 176, 220 - shakeOffset, 36);
			
			// Puddles repeat every 352, 704 and 528 pixels, each entering from the right edge.
			g.drawImage(ScreenImages.mudPuddleImage, -scaleDistance(cameraDistance) % 352 + 352, 210, 24);
			g.drawImage(ScreenImages.mudPuddleImage, -scaleDistance(cameraDistance) % 704 + 704, 145, 24);
			g.drawImage(ScreenImages.mudPuddleImage, -scaleDistance(cameraDistance) % 528 + 528, 100, 24);
			
			break;
		}
		
		// The finish line repeats every scaleDistance(250000) = 6500 pixels, once per lap, shifted
		// by 76 pixels.
		g.drawImage(ScreenImages.finishLineImage, -(scaleDistance(cameraDistance) - 76) % scaleDistance(250000) + scaleDistance(250000), 220 - shakeOffset, 33);
	}
	
	/**
	 * Draws from index 3 down to 0, so the player at y 160 is painted last; each higher index sits
	 * 17 pixels further up. During the countdown each lane also gets a stable and the referee
	 * stage for the current second, with the stable door added in the third second.
	 */
	private static void paintRacers(Graphics g) {
		for(int i = racers.length - 1;i >= 0;i--) {
			racers[i].draw(g, 160 - i * 17, cameraDistance);
			
			if(racePhase == 1) {
				g.drawImage(ScreenImages.stableImage, ScreenImages.horseSprites[racers[i].typeIndex].getX() - scaleDistance(cameraDistance), 160 - i * 17, 33);
				
				if(startTimer < 1000) {
					g.drawImage(ScreenImages.refereeImage1, 88, 174, 36);
				}
				else if(startTimer < 2000) {
					g.drawImage(ScreenImages.refereeImage2, 88 - scaleDistance(cameraDistance), 174, 36);
				}
				else if(startTimer < 3000) {
					g.drawImage(ScreenImages.stableDoorImage, ScreenImages.horseSprites[racers[i].typeIndex].getX() - scaleDistance(cameraDistance) + (ScreenImages.stableImage.getWidth() >> 1), 160 - i * 17 - ScreenImages.stableImage.getHeight() / 3, 36);
					g.drawImage(ScreenImages.refereeImage3, 88 - scaleDistance(cameraDistance), 174, 36);
				}
			}
		}
	}
	
	/**
	 * Draws three boxes: time centered at (88, 15), rank at (46, 45) and lap at (129, 45). Each
	 * box is a light border one pixel larger than a dark fill sized from the text width plus the
	 * font's maximum width. A boost bar on the right follows.
	 */
	private static void paintHud(Graphics g) {
		int offset = TextRenderer.getMaxWidth(0);
		
		String text = LocalizedStrings.raceHudTexts[6][Layout.mode] + formatTime(raceTime);
		
		int tW = TextRenderer.getTextWidth(0, text);
		
		g.setColor(255, 247, 159);
		g.fillRoundRect(88 - (tW >> 1) - (offset >> 1) - 1, 15 - offset - 1, tW + offset + 2, (offset << 1) + 2, 0, 0);
		
		g.setColor(0, 52, 37);
		g.fillRoundRect(88 - (tW >> 1) - (offset >> 1), 15 - offset, tW + offset, offset << 1, 0, 0);
		
		
		if(Layout.mode != 5)
			TextRenderer.drawText(g, 0, text, 88, 15, 3, -1);
		else {
			TextRenderer.drawText(g, 0, LocalizedStrings.raceHudTexts[6][Layout.mode], 88 + (tW >> 1), 15, 10, -1);
			TextRenderer.drawText(g, 0, formatTime(raceTime), 88 + (tW >> 1) - TextRenderer.getTextWidth(0, LocalizedStrings.raceHudTexts[6][Layout.mode]), 15, 10, -1);
		}
		
		text = LocalizedStrings.raceHudTexts[7][Layout.mode] + racers[0].getRank(racers) + " / " + racers.length;
		
		tW = TextRenderer.getTextWidth(0, text);
		
		g.setColor(255, 247, 159);
		g.fillRoundRect(46 - (tW >> 1) - (offset >> 1) - 1, 45 - offset - 1, tW + offset + 2, (offset << 1) + 2, 0, 0);
		
		g.setColor(0, 52, 37);
		g.fillRoundRect(46 - (tW >> 1) - (offset >> 1), 45 - offset, tW + offset, offset << 1, 0, 0);
		
		
		if(Layout.mode != 5)
			TextRenderer.drawText(g, 0, text, 46, 45, 3, -1);
		else {
			TextRenderer.drawText(g, 0, LocalizedStrings.raceHudTexts[7][Layout.mode], 46 + (tW >> 1), 45, 10, -1);
			TextRenderer.drawText(g, 0, racers[0].getRank(racers) + " / " + racers.length, 46 + (tW >> 1) - TextRenderer.getTextWidth(0, LocalizedStrings.raceHudTexts[7][Layout.mode]), 45, 10, -1);
		}
		
		// Laps count from 1, so a distance of 300000 reads 2 / 4.
		text = LocalizedStrings.raceHudTexts[8][Layout.mode] + (racers[0].distance / 250000 + 1) + " / " + lapCount;
		
		tW = TextRenderer.getTextWidth(0, text);
		
		g.setColor(255, 247, 159);
		g.fillRoundRect(129 - (tW >> 1) - (offset >> 1) - 1, 45 - offset - 1, tW + offset + 2, (offset << 1) + 2, 0, 0);
		
		g.setColor(0, 52, 37);
		g.fillRoundRect(129 - (tW >> 1) - (offset >> 1), 45 - offset, tW + offset, offset << 1, 0, 0);
		
		
		if(Layout.mode != 5)
			TextRenderer.drawText(g, 0, text, 129, 45, 3, -1);
		else {
			TextRenderer.drawText(g, 0, LocalizedStrings.raceHudTexts[8][Layout.mode], 129 + (tW >> 1), 45, 10, -1);
			TextRenderer.drawText(g, 0, (racers[0].distance / 250000 + 1) + " / " + lapCount, 129 + (tW >> 1) - TextRenderer.getTextWidth(0, LocalizedStrings.raceHudTexts[8][Layout.mode]), 45, 10, -1);
		}
		
		g.setColor(0x999999);
		g.fillRoundRect(157, 74, 15, 126, 15, 15);
		
		// Clipping to the bottom scaleHeight(boost) pixels fills the bar upward: boost 10000 fills
		// 63 of 126 pixels.
		g.setClip(157, 200 - scaleHeight(racers[0].boost), 15, scaleHeight(racers[0].boost));
		
		g.setColor(0x00ED00);
		g.fillRoundRect(157, 74, 15, 126, 15, 15);
		
		// Restores the full-screen clip for later drawing.
		g.setClip(0, 0, 176, 220);
	}
	
	/**
	 * Draws one 143-pixel bar per racer: the player's is at the bottom (y 210) with the red icon,
	 * and each other bar is 9 pixels higher. Icons mark the position within the current lap, and a
	 * racer past the finish is pinned to the right end.
	 */
	private static void paintProgressBars(Graphics g) {
		for(int i = racers.length - 1;i >= 0;i--) {
			g.setColor(255, 247, 159);
			g.fillRect(5, 210 - i * 9, 143, 6);
			
			g.setColor(0, 52, 37);
			g.fillRect(6, 211 - i * 9, 141, 4);
			
			Image image;
			
			if(i != 0)
				image = ScreenImages.blackHorseIcon;
			else
				image = ScreenImages.redHorseIcon;
			
			if(racers[i].distance < 250000 * lapCount)
				g.drawImage(image, toPixelX(racers[i].distance), 210 - i * 9 + 3, 33);
			else {
				g.drawImage(image, toPixelX(249999), 210 - i * 9 + 3, 33);
			}
		}
	}
	
	/**
	 * Drops the race objects and clears initialized, so the next render builds a new race.
	 */
	public static void releaseResources() {
		racers = null;
		targetSpot = null;
		nextTargetSpot = null;
		resultPixels = null;
		fadePixels = null;
		initialized = false;
	}
	
	/**
	 * Converts race units to pixels at 26 per 1000, so one lap of 250000 is 6500 pixels;
	 * multiplying first keeps precision for small distances.
	 */
	public static int scaleDistance(int distance) {
		return (distance * 26) / 1000;
	}

	/**
	 * Maps boost onto the 126-pixel bar, with 20000 as a full bar.
	 */
	private static int scaleHeight(int speed) {
		return (speed * 126) / 20000;
	}
	
	/**
	 * Maps the position within the current lap onto the bar from x 5: 125000 gives 71 + 5 = 76,
	 * and 249999 gives 147.
	 */
	private static int toPixelX(int distance) {
		return ((distance % 250000) * 143) / 250000 + 5;
	}
	
	/**
	 * Picks the center of the next horseshoe in play-area coordinates, with x in 26..115 and y in
	 * 28..71.
	 */
	private static Spot randomSpot() {
		Spot spot = new Spot();
		
		spot.x = Math.abs(random.nextInt()) % 90 + 26;
		spot.y = Math.abs(random.nextInt()) % 44 + 28;
		
		return spot;
	}
	
	/**
	 * Retries until the value differs from currentArrow, so two consecutive arrows are never the
	 * same.
	 */
	private static byte randomArrow() {
		byte index;
		
		while((index = (byte)(Math.abs(random.nextInt()) % 4)) == currentArrow);
		
		return index;
	}
	
	/**
	 * Linear mix where percent 0 gives a and 100 gives b; values outside that range are clamped to
	 * a or b.
	 */
	private static int blend(int a, int b, int percent) {
		if(percent < 0) {
			return a;
		}
		if(percent > 100) {
			return b;
		}
		
		return (a * (100 - percent) + b * percent) / 100;
	}
	
	/**
	 * Starts a flash only when none is running, and picks the next interval of 10000..19999 ms.
	 */
	private static void startFlash() {
		if(!flashActive) {
			flashActive = true;
			
			flashFrame = 0;
			
			flashCountdown = 10000 + (Math.abs(random.nextInt()) % 10000);
		}
	}
	
	/**
	 * With randomProb set, the result is 0..range-1; otherwise the sign of % is kept, giving
	 * -(range-1)..range-1, e.g. -4..4 for range 5.
	 */
	private static int randomOffset(int range, boolean randomProb) {
		if(range <= 0) {
			return 0;
		}
		
		int offset = random.nextInt() % range;
		
		if(randomProb) {
			offset = Math.abs(random.nextInt() % range);
		}
		
		return offset;
	}
	
	/**
	 * Formats elapsed milliseconds as mm:ss by treating them as a Date. Removing the local zone
	 * offset makes toString show 00:mm:ss, and characters 14..18 of the standard "EEE MMM dd
	 * HH:mm:ss zzz yyyy" form are the minutes and seconds. 65000 ms gives 01:05, and anything over
	 * one hour gives --:--.
	 */
	private static String formatTime(long time) {
		if(time > 3600000) {
			return "--:--";
		}
		
		timeDate.setTime(time - TimeZone.getDefault().getOffset(1, 1970, Calendar.JANUARY, 1, Calendar.THURSDAY, 0));
		
		return timeDate.toString().substring(14, 19);
	}
}
