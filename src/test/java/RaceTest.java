/*
 * Plays free races on the default phone with sound off, by touch and by keys. It covers a locked
 * difficulty, four laps to the finish, a long frame at Steady, every exit from the result screen,
 * and the pause menu. Each test ends on the main menu (25).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

// jobs 3, 4, 5, 7: the free race, the race itself, its result and the pause menu
public class RaceTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start(null, false);
    }

    @Test
    public void freeRaceRefusesALockedDifficultyAndStartsAnOpenOne() throws Exception
    {
        Phone.openMode(2);
        // Row 2, the second difficulty, must be locked, so the tap leaves screen 1 in place.
        Phone.tap(88, Layout.row2Y);
        Thread.sleep(300);
        assertEquals(1, HorseRaceCanvas.screenState);
        Phone.choose(Layout.row1Y, 3);
        assertEquals(1, StackGame.difficulty);
        assertTrue(StackGame.level >= 1 && StackGame.level <= 4);
        // the pause button, then quit with confirm
        Phone.untilRunning();
        // The pause button near the bottom-right corner opens the pause menu (40).
        Phone.tap(170, 215);
        Phone.waitFor(40);
        Phone.choose(Layout.row4Y, 41);
        Phone.choose(Layout.row4Y, 25);
    }

    @Test
    public void tappingTheHorseshoeRunsTheFourLaps() throws Exception
    {
        Phone.startFreeRace();
        Phone.tapToFinish();
        assertEquals(3, StackGame.racePhase);
        // A finish means covering the four laps of 250000 units, less at most 700.
        assertTrue(Phone.racers()[0].distance + 700 >= 4 * 250000);
        assertTrue(StackGame.playerPlace >= 1 && StackGame.playerPlace <= 4);
        Phone.leaveResult();
        Phone.waitFor(8);
        Phone.choose(Layout.row4Y, 25);
    }

    @Test
    public void theArrowKeysRunTheRaceOnAKeypadPhone() throws Exception
    {
        // Without touch the race takes arrow keys; the finally block turns touch back on for the
        // other tests.
        HorseRaceCanvas.pointerSupported = false;
        try
        {
            // Pressing fire three times takes each screen's preselected entry: Play (4), Free race
            // (1), then the first difficulty (3).
            Phone.key(-5);
            Phone.waitFor(4);
            Phone.key(-5);
            Phone.waitFor(1);
            Phone.key(-5);
            Phone.waitFor(3);
            Phone.untilRunning();
            int[] keys = {-1, -4, -2, -3};
            Racer player = Phone.racers()[0];
            int before = player.boost;
            // currentArrow ^ 1 is always a different arrow (0 swaps with 1, 2 with 3), and a wrong
            // key must cut the boost by at least 900.
            Phone.key(keys[((Byte) Phone.field(StackGame.class, "currentArrow")).byteValue() ^ 1]);
            assertTrue(player.boost <= before - 900);
            while (StackGame.racePhase == 2)
                Phone.key(keys[((Byte) Phone.field(StackGame.class, "currentArrow")).byteValue()]);
            assertTrue(player.distance + 700 >= 4 * 250000);
            assertTrue(StackGame.playerPlace >= 1 && StackGame.playerPlace <= 4);
            Phone.leaveResult();
            Phone.waitFor(8);
            Phone.key(-2);
            Phone.key(-2);
            Phone.key(-5);
            Phone.waitFor(25);
        }
        finally
        {
            HorseRaceCanvas.pointerSupported = true;
        }
    }

    @Test
    public void aFrameOfOverASecondAtSteadyStillStartsTheRace() throws Exception
    {
        Phone.startFreeRace();
        // At Steady with startTimer past 2000 ms, lastFrameTime is pushed back 2100 ms so the next
        // frame's delta exceeds two seconds; the race must still reach Go (phase 2).
        Phone.until(10000, new Phone.Check() { public boolean ok() throws Exception { return StackGame.initialized
                && StackGame.racePhase == 1 && ((Integer) Phone.field(StackGame.class, "startTimer")).intValue() >= 2000; } });
        Field lastFrameTime = StackGame.class.getDeclaredField("lastFrameTime");
        lastFrameTime.setAccessible(true);
        lastFrameTime.set(null, Long.valueOf(System.currentTimeMillis() - 2100));
        Phone.untilRunning();
        assertEquals(2, StackGame.racePhase);
        Phone.quitRace();
    }

    @Test
    public void theResultLeadsToRaceAgainChangeDifficultyOrTheMenu() throws Exception
    {
        Phone.startFreeRace();
        Phone.finishNow();
        Phone.waitFor(8);
        Phone.choose(Layout.row2Y, 3);
        Phone.finishNow();
        Phone.waitFor(8);
        Phone.choose(Layout.row3Y, 1);
        Phone.choose(Layout.row1Y, 3);
        Phone.finishNow();
        Phone.waitFor(8);
        Phone.choose(Layout.row4Y, 25);
    }

    @Test
    public void pauseResumesRestartsAndQuitsTheRace() throws Exception
    {
        Phone.startFreeRace();
        Phone.untilRunning();
        Racer[] racers = Phone.racers();
        Phone.key(-7);
        Phone.waitFor(40);
        int distance = racers[0].distance;
        Phone.choose(Layout.row1Y, 3);
        // Resume keeps the same racers array and never moves the player back, while Restart builds
        // a new array with a new countdown (phase 1).
        assertSame(racers, Phone.racers());
        assertTrue(racers[0].distance >= distance);
        Phone.key(-7);
        Phone.waitFor(40);
        Phone.choose(Layout.row2Y, 3);
        Phone.until(5000, new Phone.Check() { public boolean ok() throws Exception { return Phone.racers() != null && StackGame.initialized; } });
        assertTrue(racers != Phone.racers());
        assertEquals(1, StackGame.racePhase);
        Phone.key(-7);
        Phone.waitFor(40);
        Phone.choose(Layout.row4Y, 41);
        // Row 2 of the quit confirm (41) returns to the pause menu, and row 4 quits.
        Phone.choose(Layout.row2Y, 40);
        Phone.choose(Layout.row4Y, 41);
        Phone.choose(Layout.row4Y, 25);
    }
}
