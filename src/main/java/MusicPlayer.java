/*
 * Plays one MIDI track at a time through a single static Player, with soundEnabled, active, paused
 * and current as state shared by all callers. A call to play replaces whatever is playing, unless
 * sound is off or that track is already current. A call to stop closes the player and clears every
 * flag. The pause and resume methods switch between the active and paused states. The update
 * method should run regularly so that a finished track is stopped and current is reset, which lets
 * the same track be played again.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// plays the game's music through the phone's media API; a phone without sound just stays silent
public final class MusicPlayer
{
    // 0 menus, 1 race, 2 championship won, 3 sound check
    private static final String[] tracks = {"/musica/menu.mid", "/musica/carrera.mid",
                                            "/musica/victoria.mid", "/musica/prueba.mid"};
    public static boolean soundEnabled, active, paused;
    public static int volume = 2;
    private static Player player;
    private static byte current = -1;

    // from: where in the track to start, in ms
    public static void play(byte track, boolean loop, int from)
    {
        // Asking for the track that is already current does nothing, so calling play on every
        // frame does not restart it.
        if (!soundEnabled || track == current)
            return;
        stop();
        current = track;
        try
        {
            player = Manager.createPlayer(MusicPlayer.class.getResourceAsStream(tracks[track]), "audio/midi");
            player.realize();
            // A loop count of -1 makes the Player loop forever, and 1 plays the track once.
            player.setLoopCount(loop ? -1 : 1);
            // The media time is in microseconds, so the millisecond offset is multiplied by 1000L,
            // and the long keeps large offsets from overflowing an int.
            player.setMediaTime(from * 1000L);
            applyVolume();
            player.start();
            active = true;
        }
        catch (Exception e) { System.out.println("No se puede reproducir " + tracks[track]); }
    }

    public static void stop()
    {
        if (player != null)
            player.close();
        player  = null;
        current = -1;
        active  = false;
        paused  = false;
    }

    public static void pause()
    {
        if (!active)
            return;
        try { player.stop(); } catch (Exception e) { }
        active = false;
        paused = true;
    }

    public static void resume()
    {
        if (!paused || !soundEnabled)
            return;
        try { player.start(); } catch (Exception e) { }
        paused = false;
        active = true;
    }

    // a track that played to its end can be played again
    public static void update()
    {
        if (active && player.getState() != Player.STARTED)
            stop();
    }

    public static void applyVolume()
    {
        if (player == null)
            return;
        VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
        // The media API's level runs from 0 to 100, so the default volume of 2 gives a level of
        // 66.
        if (control != null)
            control.setLevel(volume * 33);
    }
}
