/**
 * Holds a global mode value (TextRenderer shapes Arabic only when it is 5) and five fixed row
 * y-positions, starting at HorseRaceCanvas.columnWidth.
 */
public final class Layout
{
    public static byte mode = 0;
    // rows are spaced one button height plus 2 pixels apart
    public static final int row1Y          = HorseRaceCanvas.columnWidth;
    public static final int row2Y          = row1Y        + HorseRaceCanvas.buttonHeight + 2;
    public static final int row3Y          = row2Y        + HorseRaceCanvas.buttonHeight + 2;
    public static final int row4Y          = row3Y        + HorseRaceCanvas.buttonHeight + 2;
    public static final int row5Y          = row4Y        + HorseRaceCanvas.buttonHeight + 2;
}
