import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.microemu.app.Headless;

// Starts the game's MIDlet in MicroEmulator's headless launcher (once a JVM: surefire forks one per
// test class) and plays it as a player would: keys and taps sent to its canvas, screen states read back
final class Phone
{
    static HorseRaceCanvas canvas;

    // device: a MicroEmulator device class, or null for the default phone; sound: the answer at the prompt
    static void start(String device, boolean sound) throws Exception
    {
        // With the system class loader, the game's classes are the ones this test sees, so their
        // static fields can be read and set directly.
        Headless.main(device == null ? new String[] {"--appclassloader", "system", "MidletPBSP"}
                      : new String[] {"--device", device, "--appclassloader", "system", "MidletPBSP"});
        // Two start screens come in turn, then the sound prompt, where row 2 is no and row 4 is
        // yes.
        waitFor(21);
        waitFor(22);
        canvas = (HorseRaceCanvas) MidletPBSP.display.getCurrent();
        tap(88, sound ? Layout.row4Y : Layout.row2Y);
        waitFor(25);
        assertEquals(sound, MusicPlayer.soundEnabled);
    }

    // a key press, held until the game takes it
    static void key(int code) throws Exception
    {
        canvas.keyPressed(code);
        // The key is held until every press flag is false again, so the game's own thread has
        // taken it before the release. After 2 s it is released anyway.
        until(2000, new Check() { public boolean ok() { return !(HorseRaceCanvas.firePressed || HorseRaceCanvas.softKeyLeft
                || HorseRaceCanvas.softKeyRight || HorseRaceCanvas.upPressed || HorseRaceCanvas.downPressed
                || HorseRaceCanvas.leftPressed || HorseRaceCanvas.rightPressed); } });
        canvas.keyReleased(code);
    }

    static void tap(int x, int y) throws Exception
    {
        canvas.pointerPressed(x, y);
        // The press and the release are each held until pointerState is back to 0.
        untilTouchTaken();
        canvas.pointerReleased(x, y);
        untilTouchTaken();
        Thread.sleep(60);
    }

    private static void untilTouchTaken() throws Exception
    {
        until(2000, new Check() { public boolean ok() { return HorseRaceCanvas.pointerState == 0; } });
    }

    // taps the middle of a row and waits for the screen it leads to
    static void choose(int rowY, int state) throws Exception
    {
        tap(88, rowY);
        waitFor(state);
    }

    static void waitFor(final int state) throws Exception
    {
        // A screen counts as reached only once its images are loaded too, and that may take up to
        // 15 s.
        until(15000, new Check() { public boolean ok() { return HorseRaceCanvas.screenState == state && ScreenImages.imagesLoaded; } });
        assertEquals(state, HorseRaceCanvas.screenState);
    }

    interface Check { boolean ok() throws Exception; }

    // waits until the check holds or the time (ms) runs out; says which
    static boolean until(long ms, Check check) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        // The wait never fails by itself; it returns false when time runs out.
        while (!check.ok())
        {
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(10);
        }
        return true;
    }

    // a private static of the game's, read as it stands
    static Object field(Class<?> owner, String name) throws Exception
    {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        // The receiver is null because the field is static.
        return f.get(null);
    }

    static Racer[] racers() throws Exception
    {
        return (Racer[]) field(StackGame.class, "racers");
    }

    // a race past its Ready, Steady, Go
    static void untilRunning() throws Exception
    {
        until(10000, new Check() { public boolean ok() { return StackGame.initialized && StackGame.racePhase == 2; } });
    }

    // in a race: taps the horseshoe wherever it stands until the race is over
    static void tapToFinish() throws Exception
    {
        untilRunning();
        while (StackGame.racePhase == 2)
        {
            Spot spot = (Spot) field(StackGame.class, "targetSpot");
            tap(spot.x + 5, spot.y + 74);
        }
    }

    // in a race: puts the player's horse just short of the line, runs it over and leaves the result
    static void finishNow() throws Exception
    {
        untilRunning();
        // This sets the horse 1000 short of the finish: with 4 laps, 999000. The taps then carry
        // it over the line.
        racers()[0].distance = StackGame.lapCount * 250000 - 1000;
        tapToFinish();
        leaveResult();
    }

    static void leaveResult() throws Exception
    {
        // Fire is sent only once finishTimer passes 300.
        until(5000, new Check() { public boolean ok() throws Exception {
            return ((Integer) field(StackGame.class, "finishTimer")).intValue() > 300; } });
        key(-5);
    }

    // from the main menu: Play, then the row of the game mode screen (2 free race, 4 championship)
    static void openMode(int row) throws Exception
    {
        choose(Layout.row5Y, 4);
        // Row 2 leads to the free race screen (1), and row 4 to the championship screen (2).
        choose(row == 2 ? Layout.row2Y : Layout.row4Y, row == 2 ? 1 : 2);
    }

    // from the main menu: a free race on the first difficulty
    static void startFreeRace() throws Exception
    {
        openMode(2);
        choose(Layout.row1Y, 3);
    }

    // in a race: the right soft key, Quit race, Yes
    static void quitRace() throws Exception
    {
        // The right soft key opens the pause menu (40). Row 4 (Quit race) asks first (41), and row
        // 4 there says yes, leading to the main menu (25).
        key(-7);
        waitFor(40);
        choose(Layout.row4Y, 41);
        choose(Layout.row4Y, 25);
    }
}
