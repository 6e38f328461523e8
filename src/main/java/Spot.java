// where the horseshoe to tap is drawn in the race
public final class Spot
{
    int x, y;
}
