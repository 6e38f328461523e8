import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// jobs 1, 2, 12: the start, the main menu, Help and About
public class StartTest
{
    // job 1: the splash gives way to the sound prompt; Yes there turns sound on and opens the main menu
    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start(null, true);
    }

    @Test
    public void mainMenuBrowsesItsFiveItemsAndOpensTheOneShown() throws Exception
    {
        for (int i = 1; i <= 5; i++)
            Phone.key(-4);
        assertEquals(4, HorseRaceCanvas.menuCursor);
        Phone.key(-3);
        Phone.key(-3);
        assertEquals(2, HorseRaceCanvas.menuCursor);
        // the arrows at the sides of row 5 step too; its middle opens the item shown
        Phone.tap(170, Layout.row5Y);
        // Tapping x 170 on row 5 hits its right arrow, so the cursor steps from 2 to 3 instead of
        // opening item 3.
        assertEquals(3, HorseRaceCanvas.menuCursor);
        Phone.choose(Layout.row5Y, 33);
        Phone.key(-7);
        Phone.waitFor(25);
        // Back lands on the menu with the cursor at 0, and both tests share the one phone started
        // in start().
        assertEquals(0, HorseRaceCanvas.menuCursor);
    }

    @Test
    public void helpAndAboutOpenAndBackReturnsToTheMenu() throws Exception
    {
        Phone.key(-4);
        Phone.key(-4);
        Phone.key(-5);
        Phone.waitFor(24);
        Phone.key(-7);
        Phone.waitFor(25);
        for (int i = 0; i < 3; i++)
            Phone.key(-4);
        Phone.key(-5);
        Phone.waitFor(33);
        Phone.tap(170, 215);
        Phone.waitFor(25);
        assertTrue(MusicPlayer.active);
    }
}
