import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

// job 10: the language, chosen, saved and restored
public class LanguageTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start(null, false);
    }

    // from the main menu to the language screen (options row 2 on a phone that doesn't vibrate)
    private static void openLanguages() throws Exception
    {
        Phone.key(-4);
        Phone.key(-5);
        Phone.waitFor(31);
        Phone.choose(Layout.row2Y + 25, 23);
        // The language screen opens with the cursor on the language in use.
        assertEquals(Layout.mode, HorseRaceCanvas.menuCursor);
    }

    @Test
    public void theChosenLanguageIsDrawnSavedAndRestored() throws Exception
    {
        openLanguages();
        // Each press moves the cursor on by one. Bengali, index 3, is skipped where the font can't
        // draw it.
        Phone.key(-4);
        Phone.key(-4);
        Phone.key(-4);
        // Bengali only where the phone's font draws it
        assertEquals(TextRenderer.bengaliDiffers ? 3 : 4, HorseRaceCanvas.menuCursor);
        Phone.key(-3);
        Phone.key(-3);
        if (TextRenderer.bengaliDiffers)
            Phone.key(-3);
        assertEquals(1, HorseRaceCanvas.menuCursor);
        Phone.key(-5);
        Phone.waitFor(31);
        assertEquals(1, Layout.mode);
        // The mode is changed in memory and then reloaded, so only a saved choice brings Spanish
        // back.
        Layout.mode = 0;
        HorseRaceCanvas.loadLanguage();
        assertEquals(1, Layout.mode);
        // and once more, over the saved one
        Phone.choose(Layout.row2Y + 25, 23);
        Phone.key(-3);
        Phone.key(-5);
        Phone.waitFor(31);
        // Mode 4 in memory gives way to the English just saved, so a second save replaces the
        // first.
        Layout.mode = 4;
        HorseRaceCanvas.loadLanguage();
        assertEquals(0, Layout.mode);
    }
}
