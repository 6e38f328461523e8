/*
 * Runs the exit on the default phone with sound off: four cursor steps and fire open the exit
 * prompt (30). Its row 2 returns to the menu with the MIDlet still current, while its row 4 ends
 * the MIDlet.
 */
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

// job 13: exit, with confirm
public class ExitTest
{
    @Test
    public void exitAsksAndYesEndsTheMidlet() throws Exception
    {
        Phone.start(null, false);
        for (int i = 0; i < 4; i++)
            Phone.key(-4);
        Phone.key(-5);
        Phone.waitFor(30);
        Phone.choose(Layout.row2Y, 25);
        assertSame(MidletPBSP.midlet, MIDletBridge.getCurrentMIDlet());
        for (int i = 0; i < 4; i++)
            Phone.key(-4);
        Phone.choose(Layout.row5Y, 30);
        Phone.tap(88, Layout.row4Y);
        // the MIDlet is gone: MicroEmulator's launcher stands in its place
        assertTrue(Phone.until(5000, new Phone.Check() {
            public boolean ok() { return MIDletBridge.getCurrentMIDlet() != MidletPBSP.midlet; } }));
    }
}
