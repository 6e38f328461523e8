import java.util.Random;

// particle with randomized respawn position and speed
public final class Drop
{
    /**
     * Shared by all drops, created by the first constructor and seeded from the clock.
     */
    private static Random rng;
    int
    x,
    y,
    angle,
    step, span             ;
    boolean  active                   ;

    public Drop()
    {
        if (rng == null)
            rng  = new Random(System.currentTimeMillis());
    }

    // randomizes x, y, step, span and angle and activates the drop (above the top of the screen)
    public final void reset()
    {
        active = true      ;
        x      = Math.abs (rng.nextInt()) % 176 ;
        // x falls in 0..175 and y in -219..0, so a drop respawns at or above the top edge.
        y      = -(Math.abs(rng.nextInt()) % 220) ;
        // span is 4..7.
        span   = Math.abs (rng.nextInt()) % 4 + 4 ;
        step   = 10   ;
        angle  = -8  ;
    }

}
