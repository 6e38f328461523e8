/*
 * Loads the images each screen needs into shared static fields and frees them again, choosing what
 * to load from HorseRaceCanvas.screenState. loadScreenImages does its work only while imagesLoaded
 * is false and sets it to true at the end. In this class only releaseImages clears that flag, so a
 * screen change must call releaseImages before loading the next screen's set. Besides images,
 * several branches also set menu state such as HorseRaceCanvas.menuCursor, Screens fields and
 * StackGame.level. The race horse sprites survive releaseImages, which only unloads their images,
 * and disposeHorses is what discards them.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Loads and releases the graphics used by each screen, using
 * <code>Image.createImage()</code>.
 */
public final class ScreenImages {

	/** Logo <code>Image</code>. */
	public static Image logoImage;
	/** Menu's child screen header <code>Image</code>. */
	public static Image headerImage;
	
	/** Titulo del menu main */
	public static Image titleImage;
	
	/** Left soft key <code>Image</code>. */
	public static Image softKeyLeftImage;
	/** Right soft key <code>Image</code>. */
	public static Image softKeyRightImage;
	/** Left arrow <code>Image</code>. */
	public static Image arrowLeftImage;
	/** Right arrow <code>Image</code>. */
	public static Image arrowRightImage;
	/** Icono de menu izquierdo <code>Image</code>. */
	public static Image selectIconLeftImage;
	/** Icono de menu derecho <code>Image</code>. */
	public static Image selectIconRightImage;
	
	/** Altavoz <code>Image</code>. */
	public static Image volumeImage;
	/** Muted <code>Image</code>. */
	public static Image soundOffImage;
	
	/** Floritura superior del menu ppal. */
	public static Image florituraImage;
	
	/** Imagen con la pista*/
	public static Image trackImage;
	/**
	 * Frame image for the track-selection branch; its width and height are copied into
	 * trackFrameWidth and trackFrameHeight right after it loads.
	 */
	public static Image trackFrameImage;
	
	/** Nivel de ranking. */
	public static Image rankingLevelImage;
	
	/** Main background <code>Image</code>. */
	public static Image mainBackgroundImage;
	/** Main background <code>Sprite</code>. */
	public static Sprite mainBackgroundSprite;
	
	/** Decorative background image. */
	public static Image decoBackgroundImage;
	
	/** Horse image file names used in replays. */
	public static String horseFileName1, horseFileName2, horseFileName3, horseFileName4;
		
	/** Horse selection, language and selected-horse marker images. */
	public static Image[] horseSelectionImages, languageImages, selectedHorseImages;
	
	
	/**
	 * Sizes copied from loaded images. headerHeight is read from headerImage after every load.
	 * volumeWidth and volumeHeight come from volumeImage, and the three track sizes are set in the
	 * track-selection branch. Each keeps its old value when its image is not loaded.
	 */
	public static int headerHeight, volumeWidth, volumeHeight, trackImageHeight, trackFrameWidth, trackFrameHeight;
	
	/** Animated horse of the main menu. */
	public static Car titleHorseSprite;
	
	/** If images are loaded. */
	public static boolean imagesLoaded;
	
	/** Sprite caballito. */
	public static Car[] horseSprites;
	
	/** Stable images. */
	public static Image stableImage, stableDoorImage;
	
	/** Referee images. */
	public static Image refereeImage1, refereeImage2, refereeImage3;
	
	/** Image icons horses. */
	public static Image blackHorseIcon, redHorseIcon;
	
	/** Horseshoe, finish line and direction arrow images. */
	public static Image horseshoeImage, finishLineImage, arrowImages[];
	
	/** Images Background game. */
	public static Image grassTile3Image, grassTile2Image, grassTile1Image;
	/**
	 * Background sets keyed by StackGame.level in the race branch: grass tiles for 1, rocks for 2,
	 * sand for 3, and mud with a puddle image for 4.
	 */
	public static Image mudSkyImage, mudLowSkyImage, mudMiddleImage, mudTrackImage, mudPuddleImage;
	public static Image sandSkyImage, sandLowSkyImage, sandMiddleImage, sandTrackImage;
	public static Image rockSkyImage, rockLowSkyImage, rockMiddleImage, rockTrackImage;
	
	/** Pause image. */
	public static Image pauseImage, pauseButtonImage;
	
	/**
	 * Loads the images of the current screen using
	 * <code>Image.createImage()</code>.
	 */
    public static void loadScreenImages(){
        // Carga las imagenes de cada pantalla
        if(!imagesLoaded){
        // Each case loads the images of one screen state, and an unlisted state loads nothing
        // here. The header-size and main-background steps after the switch still run for every
        // state.
        switch (HorseRaceCanvas.screenState) {
	        // Cursor start is -1 when a pointer is supported, otherwise item 1. Most menu branches
	        // open with this same pattern, each with its own keypad starting item.
	        case 1:
	            try {
	        		// Adjust cursor.
	        		if (HorseRaceCanvas.pointerSupported) {
	        			HorseRaceCanvas.menuCursor = -1;
	        		} else {
	        			HorseRaceCanvas.menuCursor = 1;
	        		}
	        		
	        		headerImage = Image.createImage("/menus/header.png");
	        		softKeyRightImage = Image.createImage("/menus/sk_right.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		// The select icons get their own try, which catches any Exception rather than
	        		// only IOException. A missing icon is logged with its own message and never
	        		// reaches the outer handler, and the icon fields keep whatever they held
	        		// before.
	        		try {
	        			selectIconLeftImage = Image.createImage("/menus/select_icon_left.png");
	        			selectIconRightImage = Image.createImage("/menus/select_icon_right.png");
	        		} catch (Exception e) {
	        			System.out.println("No cargamos los caballitos de los botones");
	        		}
	        		
	        		
	            } catch (IOException e) {
	                System.out.println("Error cargando gráficos FREEMODE_DIFFICULTY.");
	            }
	            break;
	            
	        // Loads exactly what state 1 loads, with the same cursor start; only the error message
	        // differs.
	        case 2:
	        	try {
	        		
	        		// Adjust cursor.
	        		if (HorseRaceCanvas.pointerSupported) {
	        			HorseRaceCanvas.menuCursor = -1;
	        		} else {
	        			HorseRaceCanvas.menuCursor = 1;
	        		}
	        		headerImage = Image.createImage("/menus/header.png");
	        		softKeyRightImage = Image.createImage("/menus/sk_right.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		try {
	        			selectIconLeftImage = Image.createImage("/menus/select_icon_left.png");
	        			selectIconRightImage = Image.createImage("/menus/select_icon_right.png");
	        		} catch (Exception e) {
	        			System.out.println("No cargamos los caballitos de los botones");
	        		}
	        		
	        		
	            } catch (IOException e) {
	                System.out.println("Error cargando gráficos CHAMPIONSHIP_DIFFICULTY.");
	            }
	            break;
	        	
	        // Race branch: loads the finish line, the icons, the controls, four horse sprites with
	        // their images, the level background, and the referee, stable and pause images. Any
	        // exception, including a bad array index, jumps to the one catch at the end and skips
	        // every later load in this branch. imagesLoaded still becomes true below.
	        case 3:
	        	try{
	        		
					finishLineImage = Image.createImage("/race/meta.png");
	        		
	        		// Iconos de los caballos
	        		blackHorseIcon = Image.createImage("/race/horseIconBlack.png");
	        		redHorseIcon = Image.createImage("/race/horseIconRed.png");
	        		
	        		// With a pointer only the horseshoe image is loaded. Without one, the four
	        		// arrow images load instead and horseshoeImage is left as it was.
	        		if (HorseRaceCanvas.pointerSupported) {
		        		horseshoeImage = Image.createImage("/race/herradura_big.png");
	        		} else {
	        			// Array slots follow the file names rather than the load order: 0 up, 1
	        			// right, 2 down, 3 left.
	        			arrowImages = new Image[4];
		    	    
		    	    	arrowImages[0] = Image.createImage("/race/flecha_arriba_big.png");
		    	    	arrowImages[2] = Image.createImage("/race/flecha_abajo_big.png");
		    	    	arrowImages[3] = Image.createImage("/race/flecha_izq_big.png");
		    	    	arrowImages[1] = Image.createImage("/race/flecha_derecha_big.png");
	        		}
		    	    // The Car objects are built once and reused across races, because
		    	    // releaseImages only unloads their images. disposeHorses sets the array to
		    	    // null, so the next race load builds them again. All four use the same
		    	    // animation file and differ only in their first argument, 0 to 3.
		    	    if(horseSprites == null){
		    	    	// Crear los caballitos
		    	    	horseSprites = new Car[4];
		    	    	horseSprites[0] = new Car(0,"/race/horse1.anu",0,0,5);
		    	    	horseSprites[1] = new Car(1,"/race/horse1.anu",0,0,5);
		    	    	horseSprites[2] = new Car(2,"/race/horse1.anu",0,0,5);
		    	    	horseSprites[3] = new Car(3,"/race/horse1.anu",0,0,5);
		    	    }		   
	        		
		    	    Image image1=null;
		    	    Image image2=null;
		    	    Image image3=null;
		    	    Image image4=null;
	        		// aux maps a horse index 0..3 to its image file name; it is filled only in the
	        		// non-replay path.
	        		String aux[] = new String[4];
		    	    
	        		// When subState is 7, the four stored names horseFileName1..4 (documented
	        		// above as replay names) are used in order, and StackGame.level is not changed
	        		// here.
	        		if (HorseRaceCanvas.subState == 7) {
	        			image1 = Image.createImage("/race/" + horseFileName1);
		    	    	image2 = Image.createImage("/race/" + horseFileName2);
		    	    	image3 = Image.createImage("/race/" + horseFileName3);
		    	    	image4 = Image.createImage("/race/" + horseFileName4);
	        		} else {
				    	aux[0] = "caballo1.png";
				    	aux[1] = "caballo2.png";
				    	aux[2] = "caballo3.png";
				    	aux[3] = "caballo4.png";
				        
	        			// selectedHorse must be 0..3. Any other value makes the aux lookup throw,
	        			// and the outer catch ends the branch before the switch below runs.
	        			image1 = Image.createImage("/race/" + aux[HorseRaceCanvas.selectedHorse]);
	        			
	        			// Sprite 0 always gets the chosen horse. The switch puts file 1 into the
	        			// slot the chosen horse would normally use and leaves the rest in place.
	        			// Example: selectedHorse 2 gives image1 caballo3, image2 caballo2, image3
	        			// caballo1 and image4 caballo4, so each file is used exactly once. Case 0
	        			// needs no swap.
	        			switch (HorseRaceCanvas.selectedHorse) {
						case 0:
		        			image2 = Image.createImage("/race/caballo2.png");
		        			image3 = Image.createImage("/race/caballo3.png");
		        			image4 = Image.createImage("/race/caballo4.png");
							break;
						case 1:
		        			image2 = Image.createImage("/race/caballo1.png");
		        			image3 = Image.createImage("/race/caballo3.png");
		        			image4 = Image.createImage("/race/caballo4.png");							
							break;
						case 2:
		        			image2 = Image.createImage("/race/caballo2.png");
		        			image3 = Image.createImage("/race/caballo1.png");
		        			image4 = Image.createImage("/race/caballo4.png");
							break;
						case 3:
		        			image2 = Image.createImage("/race/caballo2.png");
		        			image3 = Image.createImage("/race/caballo3.png");
		        			image4 = Image.createImage("/race/caballo1.png");							
							break;
						}
		    	    	// Outside the subState 7 path, the level comes from randomTrack, cast to
		    	    	// byte, and the background switch below reads it.
		    	    	StackGame.level = (byte) HorseRaceCanvas.randomTrack;
	        		}
	        		
		    	    // Only levels 1 to 4 load a background set. Any other level loads none, and
		    	    // the branch carries on with the sprites.
		    	    switch (StackGame.level) {
		    	    case 1:				
	        			grassTile3Image = Image.createImage("/race/backgrounds/grass/tile_suelo_3.png");
	        			grassTile2Image = Image.createImage("/race/backgrounds/grass/tile_suelo_2.png");
	        			grassTile1Image = Image.createImage("/race/backgrounds/grass/tile_suelo_1.png");
		    	    	break;
		    	    	
					case 2:					
						rockSkyImage = Image.createImage("/race/backgrounds/rocks/cielo.png");
						rockLowSkyImage = Image.createImage("/race/backgrounds/rocks/bajo_cielo.png");
						rockMiddleImage = Image.createImage("/race/backgrounds/rocks/medio.png");
						rockTrackImage = Image.createImage("/race/backgrounds/rocks/pista.png");
						break;
						
					case 3:				
						sandSkyImage = Image.createImage("/race/backgrounds/arena/cielo.png");
						sandLowSkyImage = Image.createImage("/race/backgrounds/arena/bajo_cielo.png");
						sandMiddleImage = Image.createImage("/race/backgrounds/arena/medio.png");
						sandTrackImage = Image.createImage("/race/backgrounds/arena/pista.png");
						break;
						
					case 4:
						mudSkyImage = Image.createImage("/race/backgrounds/mud/cielo.png");
						mudLowSkyImage = Image.createImage("/race/backgrounds/mud/bajo_cielo.png");
						mudMiddleImage = Image.createImage("/race/backgrounds/mud/medio.png");
						mudTrackImage = Image.createImage("/race/backgrounds/mud/pista.png");
						mudPuddleImage = Image.createImage("/race/backgrounds/mud/charco.png");
						break;
				
					default:
						break;
					}
					
		    	    	
					// One ground image is created per load and shared as the second entry of every
					// sprite's image array, so all four sprites hold the same instance.
					Image pardoImage = Image.createImage("/race/tierra_hierba.png");
					
					// Each sprite receives {horse image, ground image}. In the subState 7 path the
					// horse images come from horseFileName1..4 in order, otherwise from the
					// swapped order above.
					horseSprites[0].setImages(new Image[]{image1,pardoImage});
					horseSprites[1].setImages(new Image[]{image2,pardoImage});
					horseSprites[2].setImages(new Image[]{image3,pardoImage});
					horseSprites[3].setImages(new Image[]{image4,pardoImage});
					
					
					refereeImage1=Image.createImage("/race/arbi1.png");
					refereeImage2=Image.createImage("/race/arbi2.png");
					refereeImage3=Image.createImage("/race/arbi3.png");
					
					//STABLE
					stableImage=Image.createImage("/race/caseta.png");
					stableDoorImage=Image.createImage("/race/caseta_puerta.png");
					
		    	    // Se cargan los gráficos comunes a todas las dificultades. 
			        softKeyLeftImage = Image.createImage("/menus/sk_left.png");
			        
			        //imagenes de pause
			        pauseImage = Image.createImage("/race/pause.png");
			        pauseButtonImage = Image.createImage("/race/pause_button.png");
			        
					// Only a difficulty of 0 is changed, to 1; any other value is kept as it is.
					if (StackGame.difficulty == 0) {
				    	// Dificultad por defecto.
						StackGame.difficulty = 1;
				    }
	        	}catch(Exception e){
	        		System.out.println("ERROR cargando graficos del juego");
	        	}
	        	break;
	        	
	        // State 4 loads the usual menu set plus the decorative background, and its keypad
	        // cursor starts at 2.
	        case 4:
	            try {
	        		// Adjust cursor.
	        		if (HorseRaceCanvas.pointerSupported) {
	        			HorseRaceCanvas.menuCursor = -1;
	        		} else {
	        			HorseRaceCanvas.menuCursor = 2;
	        		}
	        		
	        		decoBackgroundImage = Image.createImage("/menus/deco_bg.png");
	        		
	        		headerImage = Image.createImage("/menus/header.png");
	        		softKeyRightImage = Image.createImage("/menus/sk_right.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		try {
	        			selectIconLeftImage = Image.createImage("/menus/select_icon_left.png");
	        			selectIconRightImage = Image.createImage("/menus/select_icon_right.png");
	        		} catch (Exception e) {
	        			System.out.println("No cargamos los caballitos de los botones");
	        		}
	        		
	        		
	            } catch (IOException e) {
	                System.out.println("Error cargando gráficos MODE_SELECTION.");
	            }
	            break;
	        	
	        // Track-selection branch: the cursor is fixed at 6 whatever the input mode, and
	        // neither the right soft key nor the select icons are loaded.
	        case 9:
	            try {
	            	HorseRaceCanvas.menuCursor = 6;
	        		headerImage = Image.createImage("/menus/header.png");

	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		
	        		// The track picture is chosen by StackGame.level. Only levels 1 to 4 assign
	        		// trackImage here.
	        		switch (StackGame.level) {
					case 1:
		        		trackImage = Image.createImage("/race_selection/hierba.png");
						break;
					case 2:
		        		trackImage = Image.createImage("/race_selection/piedra.png");
						break;
					case 3:
		        		trackImage = Image.createImage("/race_selection/arena.png");
						break;
					case 4:
		        		trackImage = Image.createImage("/race_selection/barro.png");
						break;
					}
	        		
	        		// The image height is cached for drawing, and Screens.scrollY is reset to 0 on
	        		// every load of this state.
	        		trackImageHeight = trackImage.getHeight();
	        		Screens.scrollY = 0;
	        		
	        		trackFrameImage = Image.createImage("/race_selection/marco_seleccion_pista.png");
	        		trackFrameWidth = trackFrameImage.getWidth();
	        		trackFrameHeight = trackFrameImage.getHeight();
	        		
	            } catch (IOException e) {
	                System.out.println("Error cargando gráficos TRACK_SELECTION.");
	            }
	            break;
	
	
	        // State 8 picks its keypad cursor from subState: 1 when subState is 6, otherwise 2. No
	        // right soft key is loaded.
	        case 8:
	            try {
	        		// Adjust cursor.
	        		if (HorseRaceCanvas.pointerSupported) {
	        			HorseRaceCanvas.menuCursor = -1;
	        		} else {
	        			if (HorseRaceCanvas.subState == 6) {
	        				HorseRaceCanvas.menuCursor = 1;
	        			} else {
	        				HorseRaceCanvas.menuCursor = 2;
	        			}
	        		}

	        		headerImage = Image.createImage("/menus/header.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		
	        		try {
	        			selectIconLeftImage = Image.createImage("/menus/select_icon_left.png");
	        			selectIconRightImage = Image.createImage("/menus/select_icon_right.png");
	        		} catch (Exception e) {
	        			System.out.println("No cargamos los caballitos de los botones");
	        		}
	        		
	            } catch (IOException e) {
	                System.out.println("Error cargando gráficos REPLAY.");
	            }
	            break;

	        // State 5 sets up a carousel over four horse portraits.
	        case 5:
	            try {
	        		// With a pointer, the four marker images selected0..selected3 load; without
	        		// one, the side arrows load. Each group has its own try, so a missing file is
	        		// logged and the carousel images below still load.
	        		if (HorseRaceCanvas.pointerSupported) {
	        			try {
	        				selectedHorseImages = new Image[4];
	        				
	        				for (int i = 0; i < selectedHorseImages.length; i++) {
	        					selectedHorseImages[i] = Image.createImage("/menus/selected" + i +".png");
	        				}
	        			} catch (Exception e) {
	        				System.out.println("Puntos de selección de caballos no encontrados.");
	        			}
	        		} else {
	        			try {
	        				arrowLeftImage = Image.createImage("/menus/arrowLeft.png");
	        				arrowRightImage = Image.createImage("/menus/arrowRight.png");
	        			} catch (Exception e) {
	        				System.out.println("Flechas laterales no encontradas.");
	        			}
	        		}
	        		
					Screens.dragActive = true;
					// The cursor starts at 0. The carousel neighbours 1 and 3 are the indices
					// after and before 0 when wrapping over the four portraits, and dragActive is
					// switched on for this screen.
					HorseRaceCanvas.menuCursor = 0;
					Screens.carouselRight = 1;
					Screens.carouselLeft = 3;
	        		headerImage = Image.createImage("/menus/header.png");
	        		softKeyRightImage = Image.createImage("/menus/sk_right.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");

	        		// The four portraits load in a fixed order. An IOException from any of them
	        		// stops the rest and leaves the later slots null.
	        		horseSelectionImages = new Image[4];
	        		
	        			
	        		horseSelectionImages[0] = Image.createImage("/horse_selection/perdigon.png");
	        		horseSelectionImages[1] = Image.createImage("/horse_selection/tornado.png");
	        		horseSelectionImages[2] = Image.createImage("/horse_selection/blizzard.png");
	        		horseSelectionImages[3] = Image.createImage("/horse_selection/growl.png");
	        		
	            } catch (IOException e) {
	                System.out.println("Error cargando gráficos CHAMPIONSHIP_DIFFICULTY.");
	            }
	        	break;
	        	
	        // HorseRaceCanvas.initLogo is reached only when the logo image loaded, since a failure
	        // jumps straight to the catch.
	        case 21:
	        	try {
	        		logoImage = Image.createImage("/kitmaker.png");
	        		HorseRaceCanvas.initLogo();
	        	} catch (IOException e) {
	        		System.out.println("Fallo cargando el LOGO. Logo no encontrado.");
	        	}
	        	break;
	        	
	        // States 33 and 24 both load the decorative background, header and right soft key;
	        // only state 24 also loads the left soft key.
	        case 33:
	        	try {
	        		decoBackgroundImage = Image.createImage("/menus/deco_bg.png");
	        		headerImage = Image.createImage("/menus/header.png");
	        		softKeyRightImage = Image.createImage("/menus/sk_right.png");
	        	} catch (IOException e) {
	        		System.out.println("Error cargando gráficos ABOUT.");
	        	}
	        	break;
	         
	        case 24:
	            try {
	        		decoBackgroundImage = Image.createImage("/menus/deco_bg.png");
	    	        headerImage = Image.createImage("/menus/header.png");
	    	        softKeyRightImage = Image.createImage("/menus/sk_right.png");
	    	        softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	            } catch (IOException e) {
	                System.out.println("Error cargando gráficos HELP.");
	            }
	            break;
	        // State 23 starts the cursor at the current Layout.mode value and loads six language
	        // images into fixed slots 0 to 5.
	        case 23:
	            try {
	        		HorseRaceCanvas.menuCursor = Layout.mode;

	        		arrowLeftImage = Image.createImage("/menus/arrowLeft.png");
	        		arrowRightImage = Image.createImage("/menus/arrowRight.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		softKeyRightImage = Image.createImage("/menus/sk_right.png");
	        		headerImage = Image.createImage("/menus/header.png");
	                
	                languageImages = new Image[6];
	    
	                languageImages[0] = Image.createImage("/menus/eng.png");
	                languageImages[1] = Image.createImage("/menus/esp.png");
	                languageImages[2] = Image.createImage("/menus/br.png");
	                languageImages[3] = Image.createImage("/menus/beng.png");
	                languageImages[4] = Image.createImage("/menus/rus.png");
	                languageImages[5] = Image.createImage("/menus/ar.png");
	            } catch (IOException e) {
	                System.out.println("Error cargando gráficos MENU LANG.");
	            }
	    		break;
	        	
	        // State 25 loads the title, arrows and soft keys, and prepares the animated title
	        // horse.
	        case 25:
	    		try {
					HorseRaceCanvas.menuCursor = 0;
					arrowLeftImage = Image.createImage("/menus/arrowLeft.png");
					arrowRightImage = Image.createImage("/menus/arrowRight.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	    	        softKeyRightImage = Image.createImage("/menus/sk_right.png");
					
					titleImage = Image.createImage("/menus/title.png");
					// The title horse sprite is built once and kept between loads, and reset plus
					// setState(0) restart it on every load. It is unloaded and destroyed only in
					// the race-state block after the switch.
					if(titleHorseSprite == null){
						titleHorseSprite = new Car(4, new String[]{"/menus/horse_sprite.png"},"/menus/horse_portada.anu", HorseRaceCanvas.originX, Layout.row4Y ,  5);
					}
					titleHorseSprite.reset();
					titleHorseSprite.setState(0);
					
					florituraImage = Image.createImage("/menus/floritura.png");
	    		} catch (IOException e) {
	    			System.out.println("Error cargando gráficos MAINMENU.");
	    		}
	    		break;
	    		
	    			
	        // State 35 reads the volume icon's width and height right after loading it, so
	        // volumeWidth and volumeHeight match the current image.
	        case 35:
	        	try {
	        		// Adjust cursor.
	        		if (HorseRaceCanvas.pointerSupported) {
	        			HorseRaceCanvas.menuCursor = -1;
	        		} else {
	        			HorseRaceCanvas.menuCursor = 1;
	        		}
	        		
	        		headerImage = Image.createImage("/menus/header.png");
	        		
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		softKeyRightImage = Image.createImage("/menus/sk_right.png");
	        		
	        		volumeImage = Image.createImage("/menus/volumen.png");
	        		
	        		volumeWidth = volumeImage.getWidth();
	        		volumeHeight = volumeImage.getHeight();
	        		
	        		soundOffImage  = Image.createImage("/menus/snd_off.png");
	        		
	        		try {
	        			selectIconLeftImage = Image.createImage("/menus/select_icon_left.png");
	        			selectIconRightImage = Image.createImage("/menus/select_icon_right.png");
	        		} catch (Exception e) {
	        			System.out.println("No cargamos los caballitos de los botones");
	        		}
	        		
	        	} catch (IOException e) {
	        		e.printStackTrace();
	        	}
	        	break;
	    		
	        case 22:
	        	try {
	        		// Adjust cursor.
	        		if (HorseRaceCanvas.pointerSupported) {
	        			HorseRaceCanvas.menuCursor = -1;
	        		} else {
	        			HorseRaceCanvas.menuCursor = 2;
	        		}
	        		
	        		headerImage = Image.createImage("/menus/header.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		try {
	        			selectIconLeftImage = Image.createImage("/menus/select_icon_left.png");
	        			selectIconRightImage = Image.createImage("/menus/select_icon_right.png");
	        		} catch (Exception e) {
	        			System.out.println("No cargamos los caballitos de los botones");
	        		}
	        		
	        	} catch (IOException e) {
	        		System.out.println("Error cargando gráficos ASKSOUND.");
	        	}
	        	break;
	    		
	        case 26:
	        	try {
	        		// Adjust cursor.
	        		if (HorseRaceCanvas.pointerSupported) {
	        			HorseRaceCanvas.menuCursor = -1;
	        		} else {
	        			HorseRaceCanvas.menuCursor = 2;
	        		}
	        		
	        		headerImage = Image.createImage("/menus/header.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		softKeyRightImage = Image.createImage("/menus/sk_right.png");
	        		try {
	        			selectIconLeftImage = Image.createImage("/menus/select_icon_left.png");
	        			selectIconRightImage = Image.createImage("/menus/select_icon_right.png");
	        		} catch (Exception e) {
	        			System.out.println("No cargamos los caballitos de los botones");
	        		}
	        		
	        		
	        	} catch (IOException e) {
	        		System.out.println("Error cargando gráficos ASKSOUND.");
	        	}
	        	break;
	        	
	        case 30:
	        	try {
	        		// Adjust cursor.
	        		if (HorseRaceCanvas.pointerSupported) {
	        			HorseRaceCanvas.menuCursor = -1;
	        		} else {
	        			HorseRaceCanvas.menuCursor = 2;
	        		}
	        		
	        		decoBackgroundImage = Image.createImage("/menus/deco_bg.png");
	        		headerImage = Image.createImage("/menus/header.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		try {
	        			selectIconLeftImage = Image.createImage("/menus/select_icon_left.png");
	        			selectIconRightImage = Image.createImage("/menus/select_icon_right.png");
	        		} catch (Exception e) {
	        			System.out.println("No cargamos los caballitos de los botones");
	        		}
	        		
	        	} catch (IOException e) {
	        		e.printStackTrace();
	        	}
	        	break;
	        	
	        case 31:
	        	try {
	        		// Adjust cursor.
	        		if (HorseRaceCanvas.pointerSupported) {
	        			HorseRaceCanvas.menuCursor = -1;
	        		} else {
	        			HorseRaceCanvas.menuCursor = 1;
	        		}
	        		
	        		decoBackgroundImage = Image.createImage("/menus/deco_bg.png");
	        		headerImage = Image.createImage("/menus/header.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		softKeyRightImage = Image.createImage("/menus/sk_right.png");
	        		try {
	        			selectIconLeftImage = Image.createImage("/menus/select_icon_left.png");
	        			selectIconRightImage = Image.createImage("/menus/select_icon_right.png");
	        		} catch (Exception e) {
	        			System.out.println("No cargamos los caballitos de los botones");
	        		}
	        		
	        	} catch (IOException e) {
	        		e.printStackTrace();
	        	}
	        	break;
	        	
	        // States 40, 41 and 43 load the same menu set, with keypad cursors 1, 2 and 3. Their
	        // outer catch blocks ignore any exception without logging it.
	        case 40:
	        	try {
	        		// Adjust cursor.
	        		if (HorseRaceCanvas.pointerSupported) {
	        			HorseRaceCanvas.menuCursor = -1;
	        		} else {
	        			HorseRaceCanvas.menuCursor = 1;
	        		}
	        		
	        		headerImage = Image.createImage("/menus/header.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		softKeyRightImage = Image.createImage("/menus/sk_right.png");
	        		try {
	        			selectIconLeftImage = Image.createImage("/menus/select_icon_left.png");
	        			selectIconRightImage = Image.createImage("/menus/select_icon_right.png");
	        		} catch (Exception e) {
	        			System.out.println("No cargamos los caballitos de los botones");
	        		}
	        		
	        	} catch (Exception e) {
	        	}
	        	break;
	        	
	        case 41:
	        	try {
	        		// Adjust cursor.
	        		if (HorseRaceCanvas.pointerSupported) {
	        			HorseRaceCanvas.menuCursor = -1;
	        		} else {
	        			HorseRaceCanvas.menuCursor = 2;
	        		}
	        		
	        		headerImage = Image.createImage("/menus/header.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		softKeyRightImage = Image.createImage("/menus/sk_right.png");
	        		try {
	        			selectIconLeftImage = Image.createImage("/menus/select_icon_left.png");
	        			selectIconRightImage = Image.createImage("/menus/select_icon_right.png");
	        		} catch (Exception e) {
	        			System.out.println("No cargamos los caballitos de los botones");
	        		}
	        		
	        	} catch (Exception e) {
	        	}
	        	break;
	    		
	        case 43:
	        	try {
	        		// Adjust cursor.
	        		if (HorseRaceCanvas.pointerSupported) {
	        			HorseRaceCanvas.menuCursor = -1;
	        		} else {
	        			HorseRaceCanvas.menuCursor = 3;
	        		}
	        		
	        		headerImage = Image.createImage("/menus/header.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		softKeyRightImage = Image.createImage("/menus/sk_right.png");
	        		try {
	        			selectIconLeftImage = Image.createImage("/menus/select_icon_left.png");
	        			selectIconRightImage = Image.createImage("/menus/select_icon_right.png");
	        		} catch (Exception e) {
	        			System.out.println("No cargamos los caballitos de los botones");
	        		}
	        		
	        		
	        	} catch (Exception e) {
	        	}
	        	break;
	        	
	        	
	        // State 42 picks the ranking picture from Progress.rankingLevel 1 to 4. Other values
	        // load none and leave rankingLevelImage as it was.
	        case 42:
	        	try {
	        		headerImage = Image.createImage("/menus/header.png");
	        		softKeyLeftImage = Image.createImage("/menus/sk_left.png");
	        		softKeyRightImage = Image.createImage("/menus/sk_right.png");
	        		switch (Progress.rankingLevel) {
	        		case 1:
	        			rankingLevelImage = Image.createImage("/menus/local.png");
	        			break;
	        		case 2:
	        			rankingLevelImage = Image.createImage("/menus/regional.png");
	        			break;
	        		case 3:
	        			rankingLevelImage = Image.createImage("/menus/nacional.png");
	        			break;
	        		case 4:
	        			rankingLevelImage = Image.createImage("/menus/mundial.png");
	        			break;
					default:
						break;
	        		
	        		}
	        		
	        		try {
	        			selectIconLeftImage = Image.createImage("/menus/select_icon_left.png");
	        			selectIconRightImage = Image.createImage("/menus/select_icon_right.png");
	        		} catch (Exception e) {
	        			System.out.println("No cargamos los caballitos de los botones");
	        		}
	        		
	        		
	        	} catch (Exception e) {
	        	}
	        	break;
	        	
	        	
	        default:
	        	break;
        }
        	// Tamaño de la cabecera.
		if (headerImage != null) {
			// When headerImage is null, headerHeight keeps its previous value.
			headerHeight = headerImage.getHeight();
		}

		// Every non-race screen shares the main background. It is created only when missing and
		// stays across screen changes, since releaseImages does not clear it. Entering the race
		// state drops it along with the title horse sprite, and the next non-race load creates it
		// again.
		if ((HorseRaceCanvas.screenState != 3 && mainBackgroundImage == null)) {
			try {
				// Background movil.
				mainBackgroundImage = Image.createImage("/menus/main_bg.png");
				// The frame size equals the whole image, so the Sprite has a single frame, which
				// is then drawn mirrored.
				mainBackgroundSprite = new Sprite(mainBackgroundImage, mainBackgroundImage.getWidth(),
						mainBackgroundImage.getHeight());
				mainBackgroundSprite.setTransform(Sprite.TRANS_MIRROR);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (HorseRaceCanvas.screenState == 3 && mainBackgroundImage != null) {
			mainBackgroundImage = null;
			mainBackgroundSprite = null;
			
			if(titleHorseSprite != null){
				titleHorseSprite.unloadImages();
				titleHorseSprite.destroy();
				titleHorseSprite = null;
			}
		}
		
		// Set even when loads above failed, so a failed screen is not retried until releaseImages
		// clears the flag.
		imagesLoaded = true;
    }
    }
    
    
	
    /**
	 * Sets the graphics of the class to 'null' so the garbage collector can
	 * clean unused images. 
	 */
	public static void releaseImages() {
		
		// Only references are dropped here; an image becomes collectable once no other object
		// holds it.
		logoImage = null;
		headerImage = null;
		titleImage = null;
		softKeyLeftImage = null;
		softKeyRightImage = null;
		arrowLeftImage = null;
		arrowRightImage = null;
		volumeImage = null;
		soundOffImage = null;
		horseSelectionImages = null;
		decoBackgroundImage = null;
		florituraImage = null;
		selectIconLeftImage = null;
		selectIconRightImage = null;
		languageImages = null;
		trackFrameImage = null;
		trackImage = null;
		
		// The horse sprites stay allocated with their images unloaded, so the race branch can
		// reuse them. disposeHorses removes them completely.
		if(horseSprites != null){
			for (int i = 0; i < horseSprites.length; i++) {
				horseSprites[i].unloadImages();
			}
		}

		stableImage = null;
		stableDoorImage = null;
		refereeImage1 = null;
		refereeImage2 = null;
		refereeImage3 = null;
		blackHorseIcon = null;
		redHorseIcon = null;
		horseshoeImage = null;

		// Each slot is cleared before the array reference itself.
		if(arrowImages != null){
			for (int i = 0; i < arrowImages.length; i++) {
				arrowImages[i] = null;
			}
			arrowImages = null;
		}
		finishLineImage = null;
		grassTile3Image = null;
		grassTile2Image = null;
		grassTile1Image = null;
		mudSkyImage = null;
		mudLowSkyImage = null;
		mudMiddleImage = null;
		mudTrackImage = null;
		mudPuddleImage = null;
		sandSkyImage = null;
		sandLowSkyImage = null;
		sandMiddleImage = null;
		sandTrackImage = null;
		rockSkyImage = null;
		rockLowSkyImage = null;
		rockMiddleImage = null;
		rockTrackImage = null;
		pauseImage = null;
		
		// Clearing the flag lets the next loadScreenImages call run its switch again.
		imagesLoaded = false;
		
		// System.gc is only a request to the virtual machine to collect now.
		System.gc();	// calls gc
	}
	
	/**
	 * Releases and discards the race horse sprites.
	 */
	public static void disposeHorses(){
		// Expects horseSprites to be non-null and filled, as the race branch builds it. Each
		// sprite has its images unloaded and is destroyed before its slot is cleared.
		for (int i = 0; i < horseSprites.length; i++) {
			horseSprites[i].unloadImages();
			horseSprites[i].destroy();
			horseSprites[i] = null;
		}
		// With the array null, the next race load builds four new sprites; StackGame then releases
		// its own resources.
		horseSprites = null;
		StackGame.releaseResources();
	}
	
}
