import java.util.Random;

// AI-controlled racer that occasionally accelerates, staying close behind player
public final class Shaker extends Racer
{
    private static boolean randomEnabled = true;  // master toggle for random boost frequency
    private static Random rng;
    private       int      elapsed;      // ms since last boost
    private final int      interval;     // min ms between boosts
    private final int      threshold;    // percent chance at zero distance gap
    private       Racer    target;       // player to chase
    public Shaker(int typeIndex, int threshold, int interval, Racer target)
    {
        super(typeIndex);
        this.threshold = threshold;
        this.interval  = interval;
        this.target    = target;
        if (rng == null)
            rng     = new Random(System.currentTimeMillis());
    }

    public final void update(long delta)
    {
        super.update(delta);
        // Once distance reaches 250000 per lap times lapCount, the racer is finished: no boosts
        // and no catch-up.
        if (distance >= 250000 * StackGame.lapCount)
            return;
        elapsed += delta;
        // Boosts are tried only in race phase 2, at most once per interval; elapsed resets on
        // every try, even when no boost is given.
        if (StackGame.racePhase == 2 && elapsed > interval)
        {
            elapsed = 0;
            if (randomEnabled)
            {
                // boost chance moves from threshold toward 50 as the distance gap grows
                int
                gapPct = (Math.abs(distance - target.distance) * 100) / 10000,
                r      = Math.abs(rng.nextInt() % 100);
                // chance interpolated: 0% gap -> threshold, 100% gap -> 50%
                int boostChance = gapPct < 0 ? threshold :
                                  gapPct > 100 ? 50 : (threshold * (100 - gapPct) + 50 * gapPct) / 100;
                // r is 0..99, so a boostChance of 50 boosts about half the time. Example:
                // threshold 20 and a 50% gap give (20*50+50*50)/100 = 35.
                if (r < boostChance) applyBoost();
            }
            else applyBoost();
        }
        // never fall too far behind the target, snap close if lost ground
        if (distance < target.distance - 4500)
        {
            // Also copies the target's boost so the snapped racer keeps pace instead of falling
            // back again at once.
            distance = target.distance - 4500;
            boost    = target.boost;
        }
    }

    public final void applyBoost()
    {
        // Each boost adds 900, capped at 20000.
        boost = Math.min(boost + 900, 20000);
    }
}
