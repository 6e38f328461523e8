public final class Layout
{
    public static byte mode = 0;
    // rows are spaced one button height plus 2 pixels apart
    public static final int row1          = HorseRaceCanvas.columnWidth;
    public static final int row2          = row1        + HorseRaceCanvas.buttonHeight + 2;
    public static final int row3          = row2        + HorseRaceCanvas.buttonHeight + 2;
    public static final int row4          = row3        + HorseRaceCanvas.buttonHeight + 2;
    public static final int row5          = row4        + HorseRaceCanvas.buttonHeight + 2;
}
