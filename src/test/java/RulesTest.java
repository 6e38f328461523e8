/*
 * Checks the game's rules directly, outside any running screen, by setting static game state and
 * calling update, getRank, completeTrack and shape. The tests share statics such as
 * StackGame.racePhase and Progress, so each test sets what it needs first. Progress is reset
 * before its test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// the rules the jobs rest on: the rivals, the ranking, the rain, the championships, Arabic shaping
public class RulesTest
{
    @BeforeClass
    public static void horses()
    {
        // Four horse sprites are filled in once, before any test runs.
        ScreenImages.horseSprites = new Car[4];
        for (int i = 0; i < 4; i++)
            ScreenImages.horseSprites[i] = new Car(i, "/race/horse1.anu", 0, 0, 5);
    }

    @Test
    public void aRivalKeepsUpWithinRangeAndBoostsOnlyWhileRunning()
    {
        Racer player = new Racer(0);
        Shaker rival = new Shaker(1, 100, 0, player);
        player.distance = 100000;
        player.boost = 12000;
        StackGame.racePhase = 1;
        StackGame.lapCount = 4;
        rival.update(20);
        assertEquals(100000 - 4500, rival.distance);
        assertEquals(12000, rival.boost);
        rival.boost = 0;
        rival.distance = player.distance;
        rival.update(20);
        assertEquals(0, rival.boost);
        // Level with the player, the rival's boost stays 0 while racePhase is 1. It only grows
        // once the phase is 2.
        StackGame.racePhase = 2;
        rival.update(20);
        assertEquals(900, rival.boost);
    }

    @Test
    public void theRankCountsTheHorsesAhead()
    {
        Racer[] racers = {new Racer(0), new Racer(1), new Racer(2), new Racer(3)};
        racers[0].distance = 500;
        racers[1].distance = 900;
        racers[2].distance = 500;
        racers[3].distance = 100;
        // Rank is one plus the horses strictly farther on. Racers 0 and 2 tie at 500 and share
        // rank 2, behind the one at 900. Racer 3, at 100, has three ahead, so it is 4th.
        assertEquals(2, racers[0].getRank(racers));
        assertEquals(1, racers[1].getRank(racers));
        assertEquals(4, racers[3].getRank(racers));
    }

    @Test
    public void rainPutsBackTheDropsThatLeaveTheScreen()
    {
        Rain rain = new Rain(3);
        rain.drops[0].y = 218;
        rain.drops[1].x = 3;
        rain.drops[1].y = 100;
        rain.drops[2].x = 100;
        rain.drops[2].y = 100;
        // Drop 2 moves from (100,100) to (92,110) with no wind. At 40 the next step takes x down
        // 28 more, to 64.
        rain.update(50, 0);
        assertTrue(rain.drops[0].y <= 0);
        assertTrue(rain.drops[1].y <= 0);
        assertEquals(110, rain.drops[2].y);
        assertEquals(92, rain.drops[2].x);
        rain.update(50, 40);
        assertEquals(64, rain.drops[2].x);
    }

    @Test
    public void onlyTheNewestChampionshipOpensTheNextUpToTheWorld()
    {
        Progress.reset();
        Progress.completeTrack((byte) 1);
        Progress.completeTrack((byte) 2);
        assertEquals(3, Progress.unlockedLevels);
        // Replaying championship 1 after 2 unlocks nothing more and leaves the ranking at 2.
        Progress.completeTrack((byte) 1);
        assertEquals(3, Progress.unlockedLevels);
        assertEquals(2, Progress.rankingLevel);
        Progress.completeTrack((byte) 3);
        Progress.completeTrack((byte) 4);
        Progress.completeTrack((byte) 4);
        assertEquals(4, Progress.unlockedLevels);
        assertEquals(4, Progress.rankingLevel);
    }

    @Test
    public void arabicLettersTakeTheirFormsAndLatinKeepsItsOrder()
    {
        // meem initial, reh final, hah initial, beh medial, alef final, drawn right to left
        assertEquals("\ufe8e\ufe92\ufea3\ufeae\ufee3", ArabicShaper.shape("\u0645\u0631\u062d\u0628\u0627"));
        assertEquals("\ufe8f", ArabicShaper.shape("\u0628"));
        // The two behs take their final and initial forms and move after the Latin run, which
        // keeps its own order.
        assertEquals(" abc 12 \ufe90\ufe91", ArabicShaper.shape("\u0628\u0628 abc 12"));
        assertEquals(":", ArabicShaper.shape(":"));
    }
}
