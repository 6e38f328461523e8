import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet: shows the game's canvas and runs its loop on a thread of its own
public final class MidletPBSP extends MIDlet
{
    public static MidletPBSP midlet;
    public static Display display;
    private HorseRaceCanvas canvas;

    protected void startApp()
    {
        // startApp runs again after every pause, so the canvas, its thread and the saved language
        // are set up only on the first call.
        if (canvas == null)
        {
            midlet      = this;
            display = Display.getDisplay(this);
            canvas      = new HorseRaceCanvas();
            // the language saved in the record store overrides the phone's locale
            HorseRaceCanvas.loadLanguage();
            new Thread(canvas).start();
        }
        display.setCurrent(canvas);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        MusicPlayer.stop();
    }

    public static void quitApp()
    {
        // notifyDestroyed does not call destroyApp, so it is called here first to stop the music.
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }
}
