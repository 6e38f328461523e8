/*
 * Plays championship progress and the options on a vibrating phone, with yes answered at the sound
 * prompt. It covers winning and losing Local, progress reloaded from the record store, sound and
 * volume reaching MusicPlayer, vibration on a boost, and a reset behind a confirmation. Each test
 * ends on the main menu (25), where the next one starts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// jobs 6, 8, 9, 11: the championship and its saved progress, sound, vibration, reset
public class ChampionshipTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start("VibratingDevice", true);
    }

    // from the main menu to the options (31), whose rows stand 25 px below the others
    private static void openOptions() throws Exception
    {
        // With the cursor on Play, one -4 moves it to Options and -5 selects it.
        Phone.key(-4);
        Phone.key(-5);
        Phone.waitFor(31);
    }

    private static void tapOption(int rowY) throws Exception
    {
        Phone.tap(88, rowY + 25);
    }

    // Local (row 1) chosen in screen 2: the horse, the track intro, the race
    private static void raceLocal() throws Exception
    {
        Phone.choose(Layout.row1Y, 5);
        // A tap near the bottom-left corner moves past the horse to the track intro (9), and a
        // second tap starts the race (3).
        Phone.tap(10, 215);
        Phone.waitFor(9);
        assertEquals(1, StackGame.level);
        Phone.tap(10, 215);
        Phone.waitFor(3);
    }

    private static void loseNow() throws Exception
    {
        Phone.untilRunning();
        // Index 0 is the player, so putting horses 1 to 3 at the full length of lapCount laps of
        // 250000 leaves them all ahead when the player finishes.
        for (int i = 1; i < 4; i++)
            Phone.racers()[i].distance = StackGame.lapCount * 250000;
        Phone.finishNow();
        Phone.waitFor(8);
        assertTrue(StackGame.playerPlace > 1);
    }

    @Test
    public void winningTheLocalChampionshipOpensTheRegionalOneForGood() throws Exception
    {
        Progress.reset();
        Phone.openMode(4);
        // Regional, row 2, is still locked, so the tap must leave the screen on 2.
        Phone.tap(88, Layout.row2Y);
        Thread.sleep(300);
        assertEquals(2, HorseRaceCanvas.screenState);
        raceLocal();
        Phone.finishNow();
        Phone.waitFor(42);
        // completeTrack(1) from the reset state: rankingLevel goes from 0 to 1, and because 1
        // equals unlockedLevels, that goes to 2.
        assertEquals(2, Progress.unlockedLevels);
        assertEquals(1, Progress.rankingLevel);
        // Spoiling the fields before load proves the values come back from the record store.
        Progress.unlockedLevels = 1;
        Progress.rankingLevel = 0;
        Progress.load();
        assertEquals(2, Progress.unlockedLevels);
        assertEquals(1, Progress.rankingLevel);
        Phone.key(-5);
        Phone.waitFor(2);
        // a loss offers a retry; quitting asks first
        raceLocal();
        loseNow();
        // Race again (row 2) restarts the race. Main menu (row 4) opens confirm screen 43, whose
        // row 3 returns to the result and whose row 4 goes to the menu.
        Phone.choose(Layout.row2Y, 3);
        loseNow();
        Phone.choose(Layout.row4Y, 43);
        Phone.choose(Layout.row3Y, 8);
        Phone.choose(Layout.row4Y, 43);
        Phone.choose(Layout.row4Y, 25);
        assertEquals(2, Progress.unlockedLevels);
    }

    @Test
    public void theSoundScreenReachesTheMusic() throws Exception
    {
        openOptions();
        tapOption(Layout.row1Y);
        Phone.waitFor(35);
        assertTrue(MusicPlayer.active);
        tapOption(Layout.row1Y);
        assertFalse(MusicPlayer.soundEnabled);
        assertFalse(MusicPlayer.active);
        tapOption(Layout.row1Y);
        assertTrue(MusicPlayer.soundEnabled);
        // Music starts again asynchronously once sound is back on, hence the wait.
        assertTrue(Phone.until(2000, new Phone.Check() { public boolean ok() { return MusicPlayer.active; } }));
        // Each tap on the volume row adds one, going from 1 to 3, and the next tap wraps to sound
        // off at volume 0.
        for (int volume = 2; volume <= 3; volume++)
        {
            tapOption(Layout.row3Y);
            assertEquals(volume, MusicPlayer.volume);
        }
        tapOption(Layout.row3Y);
        assertFalse(MusicPlayer.soundEnabled);
        assertEquals(0, MusicPlayer.volume);
        tapOption(Layout.row1Y);
        Phone.key(-7);
        Phone.waitFor(31);
        Phone.key(-7);
        Phone.waitFor(25);
        // the race pauses its music on the pause menu and resumes it
        Phone.startFreeRace();
        assertTrue(Phone.until(3000, new Phone.Check() { public boolean ok() { return MusicPlayer.active; } }));
        Phone.key(-7);
        Phone.waitFor(40);
        assertTrue(MusicPlayer.paused);
        assertFalse(MusicPlayer.active);
        Phone.choose(Layout.row1Y, 3);
        assertTrue(MusicPlayer.active);
        Phone.quitRace();
    }

    @Test
    public void vibrationTogglesAndBuzzesOnEachBoost() throws Exception
    {
        assertTrue(HorseRaceCanvas.vibrateSupported);
        openOptions();
        boolean on = HorseRaceCanvas.vibrationOn;
        tapOption(Layout.row2Y);
        assertEquals(!on, HorseRaceCanvas.vibrationOn);
        // Taps again if the toggle turned vibration off, so that it ends up on whatever earlier
        // tests left.
        if (!HorseRaceCanvas.vibrationOn)
            tapOption(Layout.row2Y);
        assertTrue(HorseRaceCanvas.vibrationOn);
        Phone.key(-7);
        Phone.waitFor(25);
        Phone.startFreeRace();
        Phone.untilRunning();
        int buzzes = VibratingDevice.buzzes, boost = Phone.racers()[0].boost;
        Spot spot = (Spot) Phone.field(StackGame.class, "targetSpot");
        // Uses the same offset Phone uses to hit the horseshoe; one hit must buzz once and raise
        // the boost.
        Phone.tap(spot.x + 5, spot.y + 74);
        assertEquals(buzzes + 1, VibratingDevice.buzzes);
        assertTrue(Phone.racers()[0].boost > boost);
        Phone.quitRace();
    }

    @Test
    public void resetAsksAndLocksTheChampionshipsAgain() throws Exception
    {
        Progress.reset();
        Progress.completeTrack((byte) 1);
        openOptions();
        tapOption(Layout.row4Y);
        Phone.waitFor(26);
        // Row 2 of the confirm screen (26) backs out with progress untouched, while row 4 resets
        // it and goes to the menu.
        Phone.choose(Layout.row2Y, 31);
        assertEquals(2, Progress.unlockedLevels);
        tapOption(Layout.row4Y);
        Phone.waitFor(26);
        Phone.choose(Layout.row4Y, 25);
        assertEquals(1, Progress.unlockedLevels);
        assertEquals(0, Progress.rankingLevel);
        // The saved record, not the field, decides what load gives back.
        Progress.unlockedLevels = 3;
        Progress.load();
        assertEquals(1, Progress.unlockedLevels);
    }
}
