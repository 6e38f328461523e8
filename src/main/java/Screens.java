/*
 * Paints every menu and information screen onto a MIDP Graphics, and turns touch input into the
 * same flags the keypad sets. Each draw method paints drawBackground before anything else, then
 * adds soft-key images and rows through drawLabel. drawLabel frames text at the header or at one
 * of five row positions, and highlights the row equal to HorseRaceCanvas.menuCursor with a green
 * that updateGlow pulses. The glow, the horse carousel slide and the race-intro track scroll keep
 * static state between calls, so they advance one step each time their draw method runs. The touch
 * handlers read the pointer fields of HorseRaceCanvas, set leftPressed, rightPressed, firePressed,
 * softKeyLeft or softKeyRight, and consume the touch by setting pointerState to 0.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Every member is static, so all screens share one set of animation variables. A glow phase or
 * scroll position left over from one screen carries into the next screen that reads it.
 */
public final class Screens
{
    /**
     * Index into ScreenImages.horseSelectionImages of the image drawn one screen width to the
     * right of the centre one; carouselLeft is the one to the left. With menuCursor at 0, the
     * starting values 1 and 3 are its neighbours only when the array has four entries.
     */
    public static int carouselRight = 1;
    /**
     * Added to the y of rows, label frames and the volume bar. This class only reads it and never
     * assigns it, so it stays 0 unless other code sets it.
     */
    static int yOffset;
    /**
     * Read only by drawCareerEnd, where it is compared with Progress.currentLevel to choose
     * between two win messages.
     */
    public static int unlockedBeforeWin;
    /**
     * Visible width of the volume bar, kept between frames. If MusicPlayer.volume is outside 0..3,
     * the value from the previous frame is reused.
     */
    private static int clipWidth;
    /**
     * Horizontal shift applied to all three carousel images while a slide runs. It is 0 at rest
     * and moves toward -176 or +176.
     */
    private static int slideOffset;
    public static int carouselLeft = 3;
    public static int scrollY;
    /**
     * slideLeft is only set while slideRight is false, and slideRight only while slideLeft is
     * false. Both start false, so at most one is ever true.
     */
    private static boolean slideLeft;
    private static boolean slideRight;
    /**
     * Scratch width of the label being drawn; each drawLabel call recomputes it before use.
     */
    private static int labelWidth;
    /**
     * Direction of the highlight pulse: true while glowAlpha is falling.
     */
    private static boolean glowFading = true;
    /**
     * Only updateGlow writes it, in steps of 25 starting from 0, so it only takes the values 0,
     * 25, 50, 75 and 100.
     */
    private static int glowAlpha;
    /**
     * True while the race-intro track image is moving down (scrollY increasing), false while it
     * moves back.
     */
    private static boolean scrollUp = true;
    /**
     * Armed by a pointerState 1 touch on the horse screen and cleared once a swipe fires, so one
     * press yields at most one carousel step.
     */
    public static boolean dragActive;
    
    /**
     * Header row with the first soundChoices entry, plus the other two entries as selectable rows
     * 2 and 4.
     */
    public static void drawSoundPrompt(final Graphics graphics) {
        drawBackground(graphics);
        updateGlow();
        // Anchor 36 is BOTTOM|LEFT, so the soft-key image sits in the bottom-left corner at
        // (0,220). It is left out when pointer input is supported.
        if (!HorseRaceCanvas.pointerSupported) {
            graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        }
        drawLabel(graphics, LocalizedStrings.soundChoices[0][Layout.mode], 0, 1);
        drawLabel(graphics, LocalizedStrings.soundChoices[1][Layout.mode], 2, 0);
        drawLabel(graphics, LocalizedStrings.soundChoices[2][Layout.mode], 4, 0);
    }
    
    public static void drawMainMenu(final Graphics graphics) {
        // The glow is advanced before painting, unlike most screens, but nothing has been drawn
        // yet, so the frame looks the same.
        updateGlow();
        drawBackground(graphics);
        if (!HorseRaceCanvas.pointerSupported) {
            graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        }
        graphics.drawImage(ScreenImages.titleImage, HorseRaceCanvas.originX, 1, 17);
        // tick is called before paint, so the title sprite moves one animation step per frame
        // drawn.
        ScreenImages.titleHorseSprite.tick();
        ScreenImages.titleHorseSprite.paint(graphics);
        // Only the item chosen by menuCursor is shown, on row 5. handleMainMenuTouch hit-tests the
        // same row5Y ±12 band to map left, right and fire.
        drawLabel(graphics, LocalizedStrings.mainMenuItems[HorseRaceCanvas.menuCursor][Layout.mode], 5, 0);
        graphics.drawImage(ScreenImages.florituraImage, HorseRaceCanvas.originX, Layout.row5Y - 12, 3);
    }
    
    public static void drawAbout(final Graphics graphics) {
        drawBackground(graphics);
        graphics.setColor(255, 247, 159);
        // The light rectangle is 1 px higher and 2 px taller and wider than the dark one painted
        // next, leaving a 1 px border on each side. An arc size of 0 makes both plain rectangles.
        graphics.fillRoundRect(0, Layout.row1Y - 2 - (TextRenderer.getMaxWidth(0) << 1) - 1 + 20, 175, Layout.row3Y + 2 + TextRenderer.getMaxWidth(0) + 2, 0, 0);
        graphics.setColor(0, 52, 37);
        graphics.fillRoundRect(1, Layout.row1Y - 2 - (TextRenderer.getMaxWidth(0) << 1) + 20, 173, Layout.row3Y + 2 + TextRenderer.getMaxWidth(0), 0, 0);
        // Anchor 40 is BOTTOM|RIGHT, which puts the right soft-key image flush in the corner at
        // (176,220).
        graphics.drawImage(ScreenImages.softKeyRightImage, 176, 220, 40);
        drawLabel(graphics, LocalizedStrings.mainMenuItems[3][Layout.mode], 0, 1);
        TextRenderer.drawText(graphics, 0, "Horse Racing", HorseRaceCanvas.originX, Layout.row1Y - 2 + 15, 65, -1);
        TextRenderer.drawText(graphics, 0, "Championship", HorseRaceCanvas.originX, Layout.row1Y + 2 + 15, 17, -1);
        TextRenderer.drawText(graphics, 0, "v 1.0.2", HorseRaceCanvas.originX, Layout.row2Y + 2 + 15, 3, -1);
        TextRenderer.drawText(graphics, 0, "Example Studio", HorseRaceCanvas.originX, Layout.row3Y - 2 + 15, 65, -1);
        TextRenderer.drawText(graphics, 0, "All rights reserved", HorseRaceCanvas.originX, Layout.row3Y + 2 + 15, 17, -1);
        TextRenderer.drawText(graphics, 0, "Copyright 2014", HorseRaceCanvas.originX, Layout.row4Y + 2 + 15, 3, -1);
    }
    
    public static void drawExitConfirm(final Graphics graphics) {
        drawBackground(graphics);
        updateGlow();
        // Anchor 17 is HCENTER|TOP, so the decoration is centred on originX with its top 10 px
        // above row 1.
        graphics.drawImage(ScreenImages.decoBackgroundImage, HorseRaceCanvas.originX, Layout.row1Y - 10, 17);
        if (!HorseRaceCanvas.pointerSupported) {
            graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        }
        // Header plus the second and third soundChoices entries reused as the two choices on rows
        // 2 and 4.
        drawLabel(graphics, LocalizedStrings.promptTitle[Layout.mode], 0, 1);
        drawLabel(graphics, LocalizedStrings.soundChoices[1][Layout.mode], 2, 0);
        drawLabel(graphics, LocalizedStrings.soundChoices[2][Layout.mode], 4, 0);
    }
    
    public static void drawQuitConfirm(final Graphics graphics) {
        drawBackground(graphics);
        updateGlow();
        if (!HorseRaceCanvas.pointerSupported) {
            graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        }
        // Unlike the left soft key, the right one is drawn whether or not pointer input is
        // supported.
        graphics.drawImage(ScreenImages.softKeyRightImage, 176, 220, 40);
        drawLabel(graphics, LocalizedStrings.confirmSureText[Layout.mode], 0, 1);
        drawLabel(graphics, LocalizedStrings.soundChoices[1][Layout.mode], 2, 0);
        drawLabel(graphics, LocalizedStrings.soundChoices[2][Layout.mode], 4, 0);
    }
    
    public static void drawOptions(final Graphics graphics) {
        drawBackground(graphics);
        updateGlow();
        if (!HorseRaceCanvas.pointerSupported) {
            graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        }
        graphics.drawImage(ScreenImages.softKeyRightImage, 176, 220, 40);
        graphics.drawImage(ScreenImages.decoBackgroundImage, HorseRaceCanvas.originX, Layout.row1Y - 10, 17);
        drawLabel(graphics, LocalizedStrings.mainMenuItems[1][Layout.mode], 0, 1);
        // Row 1 is always the first options entry. The rows after it depend on vibrateSupported.
        drawLabel(graphics, LocalizedStrings.optionsMenuItems[0][Layout.mode], 1, 0);
        // The optional toggle row pushes the remaining entries one row down
        if (HorseRaceCanvas.vibrateSupported) {
            // The label text and the font index passed (2 or 3) both come from vibrationOn, so the
            // row shows the current setting.
            if (HorseRaceCanvas.vibrationOn) {
                drawLabel(graphics, LocalizedStrings.optionsMenuItems[3][Layout.mode], 2, 2);
            }
            else {
                drawLabel(graphics, LocalizedStrings.optionsMenuItems[4][Layout.mode], 2, 3);
            }
            drawLabel(graphics, LocalizedStrings.optionsMenuItems[1][Layout.mode], 3, 0);
            drawLabel(graphics, LocalizedStrings.optionsMenuItems[2][Layout.mode], 4, 0);
            return;
        }
        // Without the vibration row, the remaining two entries take rows 2 and 3.
        drawLabel(graphics, LocalizedStrings.optionsMenuItems[1][Layout.mode], 2, 0);
        drawLabel(graphics, LocalizedStrings.optionsMenuItems[2][Layout.mode], 3, 0);
    }
    
    public static void drawHowTo(final Graphics graphics) {
        drawBackground(graphics);
        graphics.drawImage(ScreenImages.decoBackgroundImage, HorseRaceCanvas.originX, Layout.row1Y - 10, 17);
        graphics.setColor(255, 247, 159);
        graphics.fillRoundRect(0, Layout.row1Y - 2 - (TextRenderer.getMaxWidth(0) << 1) - 1 + 20, 176, Layout.row3Y + 2 + TextRenderer.getMaxWidth(0) + 2, 0, 0);
        graphics.setColor(0, 52, 37);
        graphics.fillRoundRect(1, Layout.row1Y - 2 - (TextRenderer.getMaxWidth(0) << 1) + 20, 174, Layout.row3Y + 2 + TextRenderer.getMaxWidth(0), 0, 0);
        graphics.drawImage(ScreenImages.softKeyRightImage, 176, 220, 40);
        drawLabel(graphics, LocalizedStrings.mainMenuItems[2][Layout.mode], 0, 1);
        // The whole help text is one array element, wrapped to a width of 176 minus rowHeight
        // around originX and originY. Its full length is passed as the count to draw.
        TextRenderer.drawWrappedText(graphics, 0, new String[] { LocalizedStrings.helpText[Layout.mode] }, HorseRaceCanvas.originX, HorseRaceCanvas.originY, 176 - HorseRaceCanvas.rowHeight, 16, 1, 16, LocalizedStrings.helpText[Layout.mode].length(), true, true);
    }
    
    public static void drawSoundSettings(final Graphics graphics) {
        drawBackground(graphics);
        updateGlow();
        if (!HorseRaceCanvas.pointerSupported) {
            graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        }
        graphics.drawImage(ScreenImages.softKeyRightImage, 176, 220, 40);
        drawLabel(graphics, LocalizedStrings.optionsMenuItems[0][Layout.mode], 0, 1);
        // Font 2 with audioOptions[0] when sound is on, font 3 with audioOptions[1] when off,
        // mirroring the vibration toggle in drawOptions.
        if (MusicPlayer.soundEnabled) {
            drawLabel(graphics, LocalizedStrings.audioOptions[0][Layout.mode], 1, 2);
        }
        else {
            drawLabel(graphics, LocalizedStrings.audioOptions[1][Layout.mode], 1, 3);
        }
        drawLabel(graphics, LocalizedStrings.audioOptions[4][Layout.mode], 3, 1);
        // The bar is revealed in quarters of volumeWidth. With volumeWidth 100, volumes 0..3 give
        // 25, 50, 75 and 100 px. With 101, the shift truncates to 25, 50, 75, and volume 3 shows
        // the full 101.
        if (MusicPlayer.volume == 0) {
            Screens.clipWidth = ScreenImages.volumeWidth >> 2;
        }
        else if (MusicPlayer.volume == 1) {
            Screens.clipWidth = (ScreenImages.volumeWidth >> 2) * 2;
        }
        else if (MusicPlayer.volume == 2) {
            Screens.clipWidth = (ScreenImages.volumeWidth >> 2) * 3;
        }
        else if (MusicPlayer.volume == 3) {
            Screens.clipWidth = ScreenImages.volumeWidth;
        }
        // The clip starts at the left edge of the centred bar image, so only its leftmost
        // clipWidth pixels show.
        graphics.setClip(HorseRaceCanvas.originX - (ScreenImages.volumeWidth >> 1), Layout.row4Y - (ScreenImages.volumeHeight >> 1) + Screens.yOffset, Screens.clipWidth, ScreenImages.volumeHeight);
        graphics.drawImage(ScreenImages.volumeImage, HorseRaceCanvas.originX, Layout.row4Y + Screens.yOffset, 3);
        // Restoring the full 176x220 clip is required; otherwise every later draw this frame would
        // be cut to the bar rectangle.
        graphics.setClip(0, 0, 176, 220);
        // The sound-off overlay appears only when soundEnabled and MusicPlayer.active are both
        // false. Anchor 10 is VCENTER|RIGHT, so it ends at originX.
        if (!MusicPlayer.soundEnabled && !MusicPlayer.active) {
            graphics.drawImage(ScreenImages.soundOffImage, HorseRaceCanvas.originX, Layout.row4Y + Screens.yOffset, 10);
        }
    }
    
    public static void drawCareerSelect(final Graphics graphics) {
        drawBackground(graphics);
        updateGlow();
        if (!HorseRaceCanvas.pointerSupported) {
            graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        }
        graphics.drawImage(ScreenImages.softKeyRightImage, 176, 220, 40);
        // Row k shows its real name only when unlocked is at least k (row 1 uses > 0, the same for
        // ints). With unlocked = 2, rows 1 and 2 are named and rows 3 and 4 read "???". Zero or
        // negative hides all four.
        final int unlocked = Progress.unlockedLevels;
        drawLabel(graphics, LocalizedStrings.championshipLevels[0][Layout.mode], 0, 1);
        drawLabel(graphics, (unlocked > 0) ? LocalizedStrings.championshipLevels[1][Layout.mode] : "???", 1, 0);
        drawLabel(graphics, (unlocked >= 2) ? LocalizedStrings.championshipLevels[2][Layout.mode] : "???", 2, 0);
        drawLabel(graphics, (unlocked >= 3) ? LocalizedStrings.championshipLevels[3][Layout.mode] : "???", 3, 0);
        drawLabel(graphics, (unlocked >= 4) ? LocalizedStrings.championshipLevels[4][Layout.mode] : "???", 4, 0);
    }
    
    public static void drawModeSelect(final Graphics graphics) {
        drawBackground(graphics);
        updateGlow();
        // Same decoration placement as drawOptions and drawExitConfirm: centred, its top 10 px
        // above row 1.
        graphics.drawImage(ScreenImages.decoBackgroundImage, HorseRaceCanvas.originX, Layout.row1Y - 10, 17);
        if (!HorseRaceCanvas.pointerSupported) {
            graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        }
        graphics.drawImage(ScreenImages.softKeyRightImage, 176, 220, 40);
        drawLabel(graphics, LocalizedStrings.gameModes[0][Layout.mode], 0, 1);
        drawLabel(graphics, LocalizedStrings.gameModes[1][Layout.mode], 2, 0);
        drawLabel(graphics, LocalizedStrings.gameModes[2][Layout.mode], 4, 0);
    }
    
    public static void drawLevelSelect(final Graphics graphics) {
        drawBackground(graphics);
        updateGlow();
        if (!HorseRaceCanvas.pointerSupported) {
            graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        }
        graphics.drawImage(ScreenImages.softKeyRightImage, 176, 220, 40);
        // Same unlock thresholds as drawCareerSelect, applied to difficultyNames.
        final int unlocked = Progress.unlockedLevels;
        drawLabel(graphics, LocalizedStrings.difficultyNames[0][Layout.mode], 0, 1);
        drawLabel(graphics, (unlocked > 0) ? LocalizedStrings.difficultyNames[1][Layout.mode] : "???", 1, 0);
        drawLabel(graphics, (unlocked >= 2) ? LocalizedStrings.difficultyNames[2][Layout.mode] : "???", 2, 0);
        drawLabel(graphics, (unlocked >= 3) ? LocalizedStrings.difficultyNames[3][Layout.mode] : "???", 3, 0);
        drawLabel(graphics, (unlocked >= 4) ? LocalizedStrings.difficultyNames[4][Layout.mode] : "???", 4, 0);
    }
    
    public static void drawHorseSelect(final Graphics graphics) {
        drawBackground(graphics);
        // A pending right press starts a left slide, and a left press a right slide. Each flag is
        // cleared here, so holding it does not queue more steps. The else-if means a right press
        // wins when both are set.
        if (HorseRaceCanvas.rightPressed && !Screens.slideRight) {
            HorseRaceCanvas.rightPressed = false;
            Screens.slideLeft = true;
            // stateMachineEnabled stays false until the slide lands, so the rest of the game logic
            // is held for the whole animation.
            HorseRaceCanvas.stateMachineEnabled = false;
        }
        else if (HorseRaceCanvas.leftPressed && !Screens.slideLeft) {
            HorseRaceCanvas.leftPressed = false;
            Screens.slideRight = true;
            HorseRaceCanvas.stateMachineEnabled = false;
        }
        if (Screens.slideLeft) {
            // Each frame moves 30% of the remaining distance, then 2 px more. From 0: (0·70 −
            // 176·30)/100 = −52, then −54; next (−54·70 − 5280)/100 = −90, then −92; next −117,
            // then −119.
            Screens.slideOffset = mixPercent(Screens.slideOffset, -176, 30);
            if (Screens.slideOffset > -176) {
                // Integer division truncates toward zero, so plain blending stalls. At −173,
                // (−173·70 − 5280)/100 = −17390/100 = −173 forever. The 2 px nudge guarantees
                // reaching −176.
                Screens.slideOffset -= 2;
            }
            // At −176 the right-hand image has reached the centre spot. Resetting the offset to 0
            // while advancing all three indices by one keeps the same picture there, so the jump
            // is not visible.
            if (Screens.slideOffset <= -176) {
                Screens.slideOffset = 0;
                Screens.slideLeft = false;
                HorseRaceCanvas.stateMachineEnabled = true;
                ++HorseRaceCanvas.menuCursor;
                ++Screens.carouselRight;
                ++Screens.carouselLeft;
                // menuCursor and both neighbour indices wrap from length back to 0 independently,
                // so they stay one step apart around the ring.
                if (HorseRaceCanvas.menuCursor == ScreenImages.horseSelectionImages.length) {
                    HorseRaceCanvas.menuCursor = 0;
                }
                if (Screens.carouselRight == ScreenImages.horseSelectionImages.length) {
                    Screens.carouselRight = 0;
                }
                if (Screens.carouselLeft == ScreenImages.horseSelectionImages.length) {
                    Screens.carouselLeft = 0;
                }
            }
        }
        else if (Screens.slideRight) {
            // Mirror of the left slide: blend toward +176 with a 2 px nudge. On landing, all three
            // indices step back by one.
            Screens.slideOffset = mixPercent(Screens.slideOffset, 176, 30);
            if (Screens.slideOffset < 176) {
                Screens.slideOffset += 2;
            }
            if (Screens.slideOffset >= 176) {
                Screens.slideOffset = 0;
                Screens.slideRight = false;
                HorseRaceCanvas.stateMachineEnabled = true;
                --HorseRaceCanvas.menuCursor;
                --Screens.carouselRight;
                --Screens.carouselLeft;
                // Stepping below 0 wraps to the last image index, the reverse of the wrap in the
                // left slide.
                if (HorseRaceCanvas.menuCursor == -1) {
                    HorseRaceCanvas.menuCursor = (byte)(ScreenImages.horseSelectionImages.length - 1);
                }
                if (Screens.carouselRight == -1) {
                    Screens.carouselRight = (byte)(ScreenImages.horseSelectionImages.length - 1);
                }
                if (Screens.carouselLeft == -1) {
                    Screens.carouselLeft = (byte)(ScreenImages.horseSelectionImages.length - 1);
                }
            }
        }
        // horseNames[4] is used as the header text, while entries indexed by menuCursor name the
        // selected horse on row 5.
        drawLabel(graphics, LocalizedStrings.horseNames[4][Layout.mode], 0, 1);
        graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        graphics.drawImage(ScreenImages.softKeyRightImage, 176, 220, 40);
        // The three images are one screen width apart, at −originX, originX and 176 + originX, all
        // shifted by slideOffset. The neighbours scroll in from off-screen during a slide.
        graphics.drawImage(ScreenImages.horseSelectionImages[Screens.carouselLeft], -HorseRaceCanvas.originX + Screens.slideOffset, HorseRaceCanvas.originY, 3);
        graphics.drawImage(ScreenImages.horseSelectionImages[HorseRaceCanvas.menuCursor], HorseRaceCanvas.originX + Screens.slideOffset, HorseRaceCanvas.originY, 3);
        graphics.drawImage(ScreenImages.horseSelectionImages[Screens.carouselRight], 176 + HorseRaceCanvas.originX + Screens.slideOffset, HorseRaceCanvas.originY, 3);
        // Pointer devices get a selected-horse image at y = iconSize in place of the side arrows.
        // Anchors 6 and 10 put the arrows' left and right edges at the screen edges.
        if (HorseRaceCanvas.pointerSupported) {
            graphics.drawImage(ScreenImages.selectedHorseImages[HorseRaceCanvas.menuCursor], HorseRaceCanvas.originX, HorseRaceCanvas.iconSize, 3);
        }
        else {
            graphics.drawImage(ScreenImages.arrowLeftImage, 0, HorseRaceCanvas.originY, 6);
            graphics.drawImage(ScreenImages.arrowRightImage, 176, HorseRaceCanvas.originY, 10);
        }
        drawLabel(graphics, LocalizedStrings.horseNames[HorseRaceCanvas.menuCursor][Layout.mode], 5, 0);
    }
    
    public static void drawLanguageSelect(final Graphics graphics) {
        drawBackground(graphics);
        if (!HorseRaceCanvas.pointerSupported) {
            graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        }
        graphics.drawImage(ScreenImages.softKeyRightImage, 176, 220, 40);
        // Side arrows on row 2 frame the language name. Their anchors place them flush with x = 0
        // and x = 176.
        graphics.drawImage(ScreenImages.arrowLeftImage, 0, Layout.row2Y, 6);
        graphics.drawImage(ScreenImages.arrowRightImage, 176, Layout.row2Y, 10);
        drawLabel(graphics, LocalizedStrings.optionsMenuItems[1][Layout.mode], 0, 1);
        // languageNames has one dimension and is not indexed by Layout.mode, so each name is shown
        // the same in every language setting. The flag image below uses the same index.
        drawLabel(graphics, LocalizedStrings.languageNames[HorseRaceCanvas.menuCursor], 2, 0);
        graphics.drawImage(ScreenImages.languageImages[HorseRaceCanvas.menuCursor], HorseRaceCanvas.originX, Layout.row3Y, 17);
    }
    
    public static void drawPauseMenu(final Graphics graphics) {
        drawBackground(graphics);
        updateGlow();
        if (!HorseRaceCanvas.pointerSupported) {
            graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        }
        graphics.drawImage(ScreenImages.softKeyRightImage, 176, 220, 40);
        // Header plus four entries on rows 1 to 4, all of which can be highlighted by menuCursor.
        drawLabel(graphics, LocalizedStrings.pauseMenuItems[0][Layout.mode], 0, 1);
        drawLabel(graphics, LocalizedStrings.pauseMenuItems[1][Layout.mode], 1, 0);
        drawLabel(graphics, LocalizedStrings.pauseMenuItems[2][Layout.mode], 2, 0);
        drawLabel(graphics, LocalizedStrings.pauseMenuItems[3][Layout.mode], 3, 0);
        drawLabel(graphics, LocalizedStrings.pauseMenuItems[4][Layout.mode], 4, 0);
    }
    
    public static void drawResult(final Graphics graphics) {
        drawBackground(graphics);
        updateGlow();
        if (!HorseRaceCanvas.pointerSupported) {
            graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        }
        // subState 6 offers three choices on rows 2 to 4. subState 7 offers two, on rows 2 and 4.
        // Any other value draws only the background and left soft key.
        switch (HorseRaceCanvas.subState) {
            case 6: {
                // The header uses resultMenuItems[5] when playerPlace is 1 and resultMenuItems[6]
                // otherwise.
                drawLabel(graphics, (StackGame.playerPlace == 1) ? LocalizedStrings.resultMenuItems[5][Layout.mode] : LocalizedStrings.resultMenuItems[6][Layout.mode], 0, 1);
                drawLabel(graphics, LocalizedStrings.resultMenuItems[1][Layout.mode], 2, 0);
                drawLabel(graphics, LocalizedStrings.resultMenuItems[2][Layout.mode], 3, 0);
                drawLabel(graphics, LocalizedStrings.resultMenuItems[3][Layout.mode], 4, 0);
                return;
            }
            case 7: {
                drawLabel(graphics, (StackGame.playerPlace == 1) ? LocalizedStrings.resultMenuItems[5][Layout.mode] : LocalizedStrings.resultMenuItems[6][Layout.mode], 0, 1);
                // On row 2, a first place shows resultMenuItems[4] and any other place shows
                // resultMenuItems[1].
                drawLabel(graphics, (StackGame.playerPlace == 1) ? LocalizedStrings.resultMenuItems[4][Layout.mode] : LocalizedStrings.resultMenuItems[1][Layout.mode], 2, 0);
                drawLabel(graphics, LocalizedStrings.resultMenuItems[3][Layout.mode], 4, 0);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    public static void drawResetConfirm(final Graphics graphics) {
        drawBackground(graphics);
        updateGlow();
        if (!HorseRaceCanvas.pointerSupported) {
            graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        }
        graphics.drawImage(ScreenImages.softKeyRightImage, 176, 220, 40);
        // Same layout as drawQuitConfirm: header with confirmSureText, and the reused second and
        // third soundChoices entries on rows 2 and 4.
        drawLabel(graphics, LocalizedStrings.confirmSureText[Layout.mode], 0, 1);
        drawLabel(graphics, LocalizedStrings.soundChoices[1][Layout.mode], 2, 0);
        drawLabel(graphics, LocalizedStrings.soundChoices[2][Layout.mode], 4, 0);
    }
    
    public static void drawRaceIntro(final Graphics graphics) {
        drawBackground(graphics);
        // The track moves 1 px per frame and bounces between its limits. With image height 200 and
        // frame height 100, scrollY rises until originY − 100 + scrollY reaches originY − 50
        // (scrollY = 50), then falls to −50. An image no taller than the frame never moves; only
        // the flag flips.
        if (Screens.scrollUp) {
            if (HorseRaceCanvas.originY - (ScreenImages.trackImageHeight >> 1) + Screens.scrollY < HorseRaceCanvas.originY - (ScreenImages.trackFrameHeight >> 1)) {
                ++Screens.scrollY;
            }
            else {
                Screens.scrollUp = false;
            }
        }
        else if (HorseRaceCanvas.originY + (ScreenImages.trackImageHeight >> 1) + Screens.scrollY > HorseRaceCanvas.originY + (ScreenImages.trackFrameHeight >> 1)) {
            --Screens.scrollY;
        }
        else {
            Screens.scrollUp = true;
        }
        drawLabel(graphics, LocalizedStrings.trackNames[0][Layout.mode], 0, 1);
        // Row 1 shows StackGame.level and Progress.currentLevel joined as "level / currentLevel",
        // for example "2 / 4".
        drawLabel(graphics, new StringBuffer().append(StackGame.level).append(" / ").append(Progress.currentLevel).toString(), 1, 1);
        // Clipping to the frame rectangle keeps the oversized track image inside the frame. The
        // clip is reset to the full screen before the frame is drawn over it.
        graphics.setClip(HorseRaceCanvas.originX - (ScreenImages.trackFrameWidth >> 1), HorseRaceCanvas.originY - (ScreenImages.trackFrameHeight >> 1), ScreenImages.trackFrameWidth, ScreenImages.trackFrameHeight);
        graphics.drawImage(ScreenImages.trackImage, HorseRaceCanvas.originX, HorseRaceCanvas.originY + Screens.scrollY, 3);
        graphics.setClip(0, 0, 176, 220);
        graphics.drawImage(ScreenImages.trackFrameImage, HorseRaceCanvas.originX, HorseRaceCanvas.originY, 3);
        drawLabel(graphics, LocalizedStrings.trackNames[StackGame.level][Layout.mode], 5, 0);
        graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
    }
    
    public static void drawCareerEnd(final Graphics graphics) {
        drawBackground(graphics);
        graphics.setColor(255, 247, 159);
        graphics.fillRoundRect(0, Layout.row1Y - 2 - (TextRenderer.getMaxWidth(0) << 1) - 1 + 20, 176, Layout.row3Y + 2 + TextRenderer.getMaxWidth(0) + 2, 0, 0);
        graphics.setColor(0, 52, 37);
        graphics.fillRoundRect(1, Layout.row1Y - 2 - (TextRenderer.getMaxWidth(0) << 1) + 20, 174, Layout.row3Y + 2 + TextRenderer.getMaxWidth(0), 0, 0);
        drawLabel(graphics, LocalizedStrings.winMessages[0][Layout.mode], 0, 1);
        // currentLevel 4 shows winMessages[2]. Otherwise, winMessages[1] appears when
        // unlockedBeforeWin equals currentLevel and winMessages[3] when it differs.
        if (Progress.currentLevel != 4) {
            if (Screens.unlockedBeforeWin == Progress.currentLevel) {
                TextRenderer.drawWrappedText(graphics, 0, new String[] { LocalizedStrings.winMessages[1][Layout.mode] }, HorseRaceCanvas.originX, Layout.row1Y + HorseRaceCanvas.labelOffset + 5, 176 - HorseRaceCanvas.rowHeight, 16, 1, 16, LocalizedStrings.winMessages[1][Layout.mode].length(), true, true);
            }
            else {
                TextRenderer.drawWrappedText(graphics, 0, new String[] { LocalizedStrings.winMessages[3][Layout.mode] }, HorseRaceCanvas.originX, Layout.row1Y + HorseRaceCanvas.labelOffset + 5, 176 - HorseRaceCanvas.rowHeight, 16, 1, 16, LocalizedStrings.winMessages[3][Layout.mode].length(), true, true);
            }
        }
        else {
            TextRenderer.drawWrappedText(graphics, 0, new String[] { LocalizedStrings.winMessages[2][Layout.mode] }, HorseRaceCanvas.originX, Layout.row1Y + HorseRaceCanvas.labelOffset + 5, 176 - HorseRaceCanvas.rowHeight, 16, 1, 16, LocalizedStrings.winMessages[2][Layout.mode].length(), true, true);
        }
        // Centred below row 3 by indicatorSize + 10 px, below the wrapped message.
        graphics.drawImage(ScreenImages.rankingLevelImage, HorseRaceCanvas.originX, Layout.row3Y + HorseRaceCanvas.indicatorSize + 10, 3);
        graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
    }
    
    public static void drawCareerResult(final Graphics graphics) {
        drawBackground(graphics);
        updateGlow();
        graphics.drawImage(ScreenImages.softKeyLeftImage, 0, 220, 36);
        // Warning text in font 1 is drawn at row1Y, and the choices go to rows 3 and 4 to leave
        // room for it.
        TextRenderer.drawText(graphics, 1, LocalizedStrings.eraseWarningText[Layout.mode], HorseRaceCanvas.originX, Layout.row1Y, 3, -1);
        drawLabel(graphics, LocalizedStrings.confirmSureText[Layout.mode], 0, 1);
        drawLabel(graphics, LocalizedStrings.soundChoices[1][Layout.mode], 3, 0);
        drawLabel(graphics, LocalizedStrings.soundChoices[2][Layout.mode], 4, 0);
    }
    
    /**
     * The full image is drawn from (0,0) with anchor 20 (TOP|LEFT), and the sprite is painted on
     * top.
     */
    private static void drawBackground(final Graphics graphics) {
        graphics.drawImage(ScreenImages.mainBackgroundImage, 0, 0, 20);
        // The sprite is moved back to (originX, 0) on every call, so any other use of the sprite
        // cannot shift the background.
        ScreenImages.mainBackgroundSprite.setPosition(HorseRaceCanvas.originX, 0);
        ScreenImages.mainBackgroundSprite.paint(graphics);
    }
    
    // row 0 is the header, rows 1-5 are the menu rows; any other value is taken as a y coordinate
    private static void drawLabel(final Graphics graphics, final String text, final int row, final int font) {
        // Rows 1 to 5 share one recipe: width = text width + 20, but at least marginTop + 20; a
        // light 27 px box; a dark 25 px box 1 px inside it; then the text centred at the row y +
        // 2. With text 60 px wide and marginTop 50, the width is max(80, 70) = 80.
        switch (row) {
            case 0: {
                // Anchor 17 (HCENTER|TOP) hangs the header image from the top centre. The text is
                // centred 5 px above half the header's height.
                graphics.drawImage(ScreenImages.headerImage, HorseRaceCanvas.originX, 0, 17);
                TextRenderer.drawText(graphics, font, text, HorseRaceCanvas.originX, (ScreenImages.headerHeight >> 1) - 5, 3, -1);
                break;
            }
            case 1: {
                if ((Screens.labelWidth = TextRenderer.getTextWidth(font, text) + 20) < HorseRaceCanvas.marginTop + 20) {
                    Screens.labelWidth = HorseRaceCanvas.marginTop + 20;
                }
                // The selection icons need the row to be the cursor row, screenState not 23, and a
                // loaded left icon image. Anchors 10 and 6 make them point inward, 11 px inside
                // the box edges.
                if (HorseRaceCanvas.menuCursor == row && HorseRaceCanvas.screenState != 23 && ScreenImages.selectIconLeftImage != null) {
                    graphics.drawImage(ScreenImages.selectIconLeftImage, HorseRaceCanvas.originX - (Screens.labelWidth >> 1) - 1 + 11, Layout.row1Y + Screens.yOffset, 10);
                    graphics.drawImage(ScreenImages.selectIconRightImage, HorseRaceCanvas.originX + (Screens.labelWidth >> 1) + 1 - 11, Layout.row1Y + Screens.yOffset, 6);
                }
                graphics.setColor(255, 247, 159);
                graphics.fillRoundRect(HorseRaceCanvas.originX - (Screens.labelWidth >> 1) - 1, Layout.row1Y - 12 - 1 + Screens.yOffset, Screens.labelWidth + 2, 27, 0, 0);
                // The highlighted fill goes from (0,84,37) up to (0,184,137) as glowAlpha climbs
                // to 100. Unselected rows use the fixed (0,52,37).
                if (HorseRaceCanvas.menuCursor == row && HorseRaceCanvas.screenState != 23) {
                    graphics.setColor(0, 84 + Screens.glowAlpha, 37 + Screens.glowAlpha);
                }
                else {
                    graphics.setColor(0, 52, 37);
                }
                graphics.fillRoundRect(HorseRaceCanvas.originX - (Screens.labelWidth >> 1), Layout.row1Y - 12 + Screens.yOffset, Screens.labelWidth, 25, 0, 0);
                TextRenderer.drawText(graphics, font, text, HorseRaceCanvas.originX, Layout.row1Y + 2 + Screens.yOffset, 3, -1);
                break;
            }
            case 2: {
                if ((Screens.labelWidth = TextRenderer.getTextWidth(font, text) + 20) < HorseRaceCanvas.marginTop + 20) {
                    Screens.labelWidth = HorseRaceCanvas.marginTop + 20;
                }
                if (HorseRaceCanvas.menuCursor == row && HorseRaceCanvas.screenState != 23 && ScreenImages.selectIconLeftImage != null) {
                    graphics.drawImage(ScreenImages.selectIconLeftImage, HorseRaceCanvas.originX - (Screens.labelWidth >> 1) - 1 + 11, Layout.row2Y + Screens.yOffset, 10);
                    graphics.drawImage(ScreenImages.selectIconRightImage, HorseRaceCanvas.originX + (Screens.labelWidth >> 1) + 1 - 11, Layout.row2Y + Screens.yOffset, 6);
                }
                graphics.setColor(255, 247, 159);
                graphics.fillRoundRect(HorseRaceCanvas.originX - (Screens.labelWidth >> 1) - 1, Layout.row2Y - 12 - 1 + Screens.yOffset, Screens.labelWidth + 2, 27, 0, 0);
                if (HorseRaceCanvas.menuCursor == row && HorseRaceCanvas.screenState != 23) {
                    graphics.setColor(0, 84 + Screens.glowAlpha, 37 + Screens.glowAlpha);
                }
                else {
                    graphics.setColor(0, 52, 37);
                }
                graphics.fillRoundRect(HorseRaceCanvas.originX - (Screens.labelWidth >> 1), Layout.row2Y - 12 + Screens.yOffset, Screens.labelWidth, 25, 0, 0);
                TextRenderer.drawText(graphics, font, text, HorseRaceCanvas.originX, Layout.row2Y + 2 + Screens.yOffset, 3, -1);
                break;
            }
            case 3: {
                if ((Screens.labelWidth = TextRenderer.getTextWidth(font, text) + 20) < HorseRaceCanvas.marginTop + 20) {
                    Screens.labelWidth = HorseRaceCanvas.marginTop + 20;
                }
                if (HorseRaceCanvas.menuCursor == row && HorseRaceCanvas.screenState != 23 && ScreenImages.selectIconLeftImage != null) {
                    graphics.drawImage(ScreenImages.selectIconLeftImage, HorseRaceCanvas.originX - (Screens.labelWidth >> 1) - 1 + 11, Layout.row3Y + Screens.yOffset, 10);
                    graphics.drawImage(ScreenImages.selectIconRightImage, HorseRaceCanvas.originX + (Screens.labelWidth >> 1) + 1 - 11, Layout.row3Y + Screens.yOffset, 6);
                }
                graphics.setColor(255, 247, 159);
                graphics.fillRoundRect(HorseRaceCanvas.originX - (Screens.labelWidth >> 1) - 1, Layout.row3Y - 12 - 1 + Screens.yOffset, Screens.labelWidth + 2, 27, 0, 0);
                if (HorseRaceCanvas.menuCursor == row && HorseRaceCanvas.screenState != 23) {
                    graphics.setColor(0, 84 + Screens.glowAlpha, 37 + Screens.glowAlpha);
                }
                else {
                    graphics.setColor(0, 52, 37);
                }
                graphics.fillRoundRect(HorseRaceCanvas.originX - (Screens.labelWidth >> 1), Layout.row3Y - 12 + Screens.yOffset, Screens.labelWidth, 25, 0, 0);
                TextRenderer.drawText(graphics, font, text, HorseRaceCanvas.originX, Layout.row3Y + 2 + Screens.yOffset, 3, -1);
                break;
            }
            case 4: {
                if ((Screens.labelWidth = TextRenderer.getTextWidth(font, text) + 20) < HorseRaceCanvas.marginTop + 20) {
                    Screens.labelWidth = HorseRaceCanvas.marginTop + 20;
                }
                if (HorseRaceCanvas.menuCursor == row && HorseRaceCanvas.screenState != 23 && ScreenImages.selectIconLeftImage != null) {
                    graphics.drawImage(ScreenImages.selectIconLeftImage, HorseRaceCanvas.originX - (Screens.labelWidth >> 1) - 1 + 11, Layout.row4Y + Screens.yOffset, 10);
                    graphics.drawImage(ScreenImages.selectIconRightImage, HorseRaceCanvas.originX + (Screens.labelWidth >> 1) + 1 - 11, Layout.row4Y + Screens.yOffset, 6);
                }
                graphics.setColor(255, 247, 159);
                graphics.fillRoundRect(HorseRaceCanvas.originX - (Screens.labelWidth >> 1) - 1, Layout.row4Y - 12 - 1 + Screens.yOffset, Screens.labelWidth + 2, 27, 0, 0);
                if (HorseRaceCanvas.menuCursor == row && HorseRaceCanvas.screenState != 23) {
                    graphics.setColor(0, 84 + Screens.glowAlpha, 37 + Screens.glowAlpha);
                }
                else {
                    graphics.setColor(0, 52, 37);
                }
                graphics.fillRoundRect(HorseRaceCanvas.originX - (Screens.labelWidth >> 1), Layout.row4Y - 12 + Screens.yOffset, Screens.labelWidth, 25, 0, 0);
                TextRenderer.drawText(graphics, font, text, HorseRaceCanvas.originX, Layout.row4Y + 2 + Screens.yOffset, 3, -1);
                break;
            }
            case 5: {
                if ((Screens.labelWidth = TextRenderer.getTextWidth(font, text) + 20) < HorseRaceCanvas.marginTop + 20) {
                    Screens.labelWidth = HorseRaceCanvas.marginTop + 20;
                }
                if (HorseRaceCanvas.menuCursor == row && HorseRaceCanvas.screenState != 23 && ScreenImages.selectIconLeftImage != null) {
                    graphics.drawImage(ScreenImages.selectIconLeftImage, HorseRaceCanvas.originX - (Screens.labelWidth >> 1) - 1 + 11, Layout.row5Y, 10);
                    graphics.drawImage(ScreenImages.selectIconRightImage, HorseRaceCanvas.originX + (Screens.labelWidth >> 1) + 1 - 11, Layout.row5Y, 6);
                }
                graphics.setColor(255, 247, 159);
                graphics.fillRoundRect(HorseRaceCanvas.originX - (Screens.labelWidth >> 1) - 1, Layout.row5Y - 12 - 1 + Screens.yOffset, Screens.labelWidth + 2, 27, 0, 0);
                if (HorseRaceCanvas.menuCursor == row && HorseRaceCanvas.screenState != 23) {
                    graphics.setColor(0, 84 + Screens.glowAlpha, 37 + Screens.glowAlpha);
                }
                else {
                    graphics.setColor(0, 52, 37);
                }
                graphics.fillRoundRect(HorseRaceCanvas.originX - (Screens.labelWidth >> 1), Layout.row5Y - 12 + Screens.yOffset, Screens.labelWidth, 25, 0, 0);
                TextRenderer.drawText(graphics, font, text, HorseRaceCanvas.originX, Layout.row5Y + 2 + Screens.yOffset, 3, -1);
                break;
            }
            // Any other row value is a raw y coordinate. This form always draws the icons when
            // they are loaded and always uses the glow fill, whatever menuCursor holds.
            default: {
                if ((Screens.labelWidth = TextRenderer.getTextWidth(font, text) + 20) < HorseRaceCanvas.marginTop + 20) {
                    Screens.labelWidth = HorseRaceCanvas.marginTop + 20;
                }
                if (ScreenImages.selectIconLeftImage != null) {
                    graphics.drawImage(ScreenImages.selectIconLeftImage, HorseRaceCanvas.originX - (Screens.labelWidth >> 1) - 1 + 11, row, 10);
                    graphics.drawImage(ScreenImages.selectIconRightImage, HorseRaceCanvas.originX + (Screens.labelWidth >> 1) + 1 - 11, row, 6);
                }
                graphics.setColor(255, 247, 159);
                graphics.fillRoundRect(HorseRaceCanvas.originX - (Screens.labelWidth >> 1) - 1, row - 12 - 1 + Screens.yOffset, Screens.labelWidth + 2, 27, 0, 0);
                graphics.setColor(0, 84 + Screens.glowAlpha, 37 + Screens.glowAlpha);
                graphics.fillRoundRect(HorseRaceCanvas.originX - (Screens.labelWidth >> 1), row - 12 + Screens.yOffset, Screens.labelWidth, 25, 0, 0);
                TextRenderer.drawText(graphics, font, text, HorseRaceCanvas.originX, row + 2 + Screens.yOffset, 3, -1);
                break;
            }
        }
        // On screenState 25, left and right arrows flank row 5. The left one is hidden at
        // menuCursor 0 and the right one from 4 up, so the ends of the list show one arrow.
        if (HorseRaceCanvas.screenState != 23 && HorseRaceCanvas.screenState == 25) {
            if (HorseRaceCanvas.menuCursor > 0) {
                graphics.drawImage(ScreenImages.arrowLeftImage, HorseRaceCanvas.marginLeft - 10, Layout.row5Y + Screens.yOffset, 10);
            }
            if (HorseRaceCanvas.menuCursor < 4) {
                graphics.drawImage(ScreenImages.arrowRightImage, 176 - HorseRaceCanvas.marginLeft + 10, Layout.row5Y + Screens.yOffset, 6);
            }
        }
    }
    
    // Moves the value the given percent of the way toward the target
    private static int mixPercent(final int value, final int target, final int percent) {
        // Integer division truncates toward zero: mixPercent(−100, −176, 30) = (−7000 − 5280)/100
        // = −122.
        return (value * (100 - percent) + target * percent) / 100;
    }
    
    /**
     * Ping-pong in steps of 25: 0→25→50→75→100, then back 75→50→25→0, and so on. The direction
     * flips when glowAlpha reaches 0 or 100, before the step is applied.
     */
    private static void updateGlow() {
        if (Screens.glowAlpha <= 0) {
            Screens.glowFading = false;
        }
        else if (Screens.glowAlpha >= 100) {
            Screens.glowFading = true;
        }
        if (Screens.glowFading) {
            Screens.glowAlpha -= 25;
        }
        else {
            Screens.glowAlpha += 25;
        }
    }
    
    /**
     * A pointerState 1 touch in the bottom-right 23x23 corner (x > 153, y > 197) sets
     * softKeyRight. While the pointer is held, rows are tracked for highlighting; a pointerState 1
     * touch anywhere else fires once pointerDown is false.
     */
    public static void handleMenuTouch() {
        if (HorseRaceCanvas.pointerState == 1) {
            final int pointerX = HorseRaceCanvas.pointerX;
            final int pointerY = HorseRaceCanvas.pointerY;
            if (pointerY > 197 && pointerX > 153) {
                HorseRaceCanvas.softKeyRight = true;
                HorseRaceCanvas.pointerState = 0;
            }
        }
        if (HorseRaceCanvas.pointerDown) {
            // Starting from −1 means a press outside every row band leaves nothing highlighted.
            // When bands overlap, the later check wins.
            HorseRaceCanvas.menuCursor = -1;
            // the options and sound screens draw their rows Screens.yOffset (25) px lower
            final int rowY = HorseRaceCanvas.pointerY - ((HorseRaceCanvas.screenState == 31 || HorseRaceCanvas.screenState == 35) ? 25 : 0);
            // Hit bands are strictly inside row y ± 12, 23 px tall, inside the 27 px drawn frame.
            // The header and row 5 are never hit-tested here.
            if (rowY > Layout.row1Y - 12 && rowY < Layout.row1Y + 12) {
                HorseRaceCanvas.menuCursor = 1;
            }
            if (rowY > Layout.row2Y - 12 && rowY < Layout.row2Y + 12) {
                HorseRaceCanvas.menuCursor = 2;
            }
            if (rowY > Layout.row3Y - 12 && rowY < Layout.row3Y + 12) {
                HorseRaceCanvas.menuCursor = 3;
            }
            if (rowY > Layout.row4Y - 12 && rowY < Layout.row4Y + 12) {
                HorseRaceCanvas.menuCursor = 4;
            }
        }
        else if (HorseRaceCanvas.pointerState == 1) {
            // This branch runs only when the pointer is not down. Its corner test is the exact
            // complement of the soft-key test above, so a touch sets either softKeyRight or
            // firePressed, not both.
            final int pointerX = HorseRaceCanvas.pointerX;
            final int pointerY = HorseRaceCanvas.pointerY;
            if (pointerY <= 197 || pointerX <= 153) {
                HorseRaceCanvas.firePressed = true;
                HorseRaceCanvas.pointerState = 0;
            }
        }
    }
    
    /**
     * Only touches inside the row 5 band (row5Y ± 12) count. They are split into left, middle and
     * right zones, each marginTop wide at the edges. Touches elsewhere leave pointerState
     * unchanged.
     */
    public static void handleMainMenuTouch() {
        if (HorseRaceCanvas.pointerState == 1) {
            final int pointerX = HorseRaceCanvas.pointerX;
            final int pointerY = HorseRaceCanvas.pointerY;
            if (pointerY > Layout.row5Y - 12 && pointerY < Layout.row5Y + 12) {
                // With marginTop 40, x < 40 is left, x > 136 is right, and 40..136 fires.
                if (pointerX < HorseRaceCanvas.marginTop) {
                    HorseRaceCanvas.leftPressed = true;
                    HorseRaceCanvas.pointerState = 0;
                }
                else if (pointerX > 176 - HorseRaceCanvas.marginTop) {
                    HorseRaceCanvas.rightPressed = true;
                    HorseRaceCanvas.pointerState = 0;
                }
                else {
                    HorseRaceCanvas.firePressed = true;
                    HorseRaceCanvas.pointerState = 0;
                }
            }
        }
    }
    
    /**
     * Above y = 197, the screen splits into the same left, middle and right zones as the main
     * menu. Below it, only the bottom-right corner (x > 153) is used.
     */
    public static void handleSettingsTouch() {
        if (HorseRaceCanvas.pointerState == 1) {
            final int pointerX = HorseRaceCanvas.pointerX;
            final int pointerY = HorseRaceCanvas.pointerY;
            if (pointerY < 197) {
                if (pointerX < HorseRaceCanvas.marginTop) {
                    HorseRaceCanvas.leftPressed = true;
                    HorseRaceCanvas.pointerState = 0;
                }
                else if (pointerX > 176 - HorseRaceCanvas.marginTop) {
                    HorseRaceCanvas.rightPressed = true;
                    HorseRaceCanvas.pointerState = 0;
                }
                else {
                    HorseRaceCanvas.firePressed = true;
                    HorseRaceCanvas.pointerState = 0;
                }
            }
            else if (pointerX > 153) {
                // A bottom-strip touch outside the right corner is not consumed, so pointerState
                // stays 1.
                HorseRaceCanvas.softKeyRight = true;
                HorseRaceCanvas.pointerState = 0;
            }
        }
    }
    
    /**
     * Converts horizontal swipes into the same press flags the keypad uses, which drawHorseSelect
     * turns into carousel slides, and handles both bottom corners as soft keys.
     */
    public static void handleHorseSelectTouch() {
        if (HorseRaceCanvas.pointerState == 3) {
            // A swipe needs more than 44 px of travel from pressX. With pressX 100, pointerX 50
            // gives 50 > 44, so it fires. Disarming dragActive stops further travel in the same
            // press from firing again.
            if (Screens.dragActive && Math.abs(HorseRaceCanvas.pointerX - HorseRaceCanvas.pressX) > 44) {
                Screens.dragActive = false;
                // A leftward drag sets rightPressed, which drawHorseSelect turns into a left slide
                // that advances menuCursor. A rightward drag moves the ring the other way.
                if (HorseRaceCanvas.pointerX < HorseRaceCanvas.pressX) {
                    HorseRaceCanvas.rightPressed = true;
                    HorseRaceCanvas.pointerState = 0;
                }
                else {
                    HorseRaceCanvas.leftPressed = true;
                    HorseRaceCanvas.pointerState = 0;
                }
            }
        }
        else if (HorseRaceCanvas.pointerState == 1) {
            final int pointerX = HorseRaceCanvas.pointerX;
            final int pointerY = HorseRaceCanvas.pointerY;
            // Every pointerState 1 touch arms the drag, including one that lands on a soft-key
            // corner.
            Screens.dragActive = true;
            if (pointerX > 153 && pointerY > 197) {
                HorseRaceCanvas.softKeyRight = true;
                HorseRaceCanvas.pointerState = 0;
            }
            // Bottom-left 23x23 corner, matching the left soft-key image drawn at (0,220) with a
            // BOTTOM|LEFT anchor.
            if (pointerX < 23 && pointerY > 197) {
                HorseRaceCanvas.softKeyLeft = true;
                HorseRaceCanvas.pointerState = 0;
            }
        }
    }
    
    /**
     * Only the bottom-left corner reacts, setting softKeyLeft. Any other touch leaves pointerState
     * at 1.
     */
    public static void handleRaceIntroTouch() {
        if (HorseRaceCanvas.pointerState == 1) {
            final int pointerX = HorseRaceCanvas.pointerX;
            final int pointerY = HorseRaceCanvas.pointerY;
            if (pointerY > 197 && pointerX < 23) {
                HorseRaceCanvas.softKeyLeft = true;
                HorseRaceCanvas.pointerState = 0;
            }
        }
    }
}
