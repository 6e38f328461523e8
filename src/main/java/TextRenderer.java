/*
 * Draws text with MIDP system fonts configured by six binary resource files, and word-wraps blocks
 * of phrases. A static probe first renders sample Arabic, Bengali and Cyrillic strings with the
 * default font to set flags; glyphsIdentical later decides whether drawText passes text through
 * ArabicShaper when Layout.mode is 5. loadFonts must run before any drawing or measuring, because
 * it fills the shared static per-font arrays (device fonts, colors, shadow and outline data, extra
 * widths, glyph tables). drawWrappedText splits phrases into the shared lines buffer using
 * getTextWidth, then draws each line through drawText, which hands it to drawStyledText for
 * anchoring, shadow and fill.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Static text drawing helper - loads font data from binary resources, handles layout and color
public final class TextRenderer
{
    // font resource names
    private static final String[] fontNames = {
        "fnt_yellow",
        "fnt_white",
        "fnt_green",
        "fnt_red",
        "fnt_black",
        "fnt_white_bold"};
    /**
     * Sizes every per-font table below, so each is indexed by the same font number 0..5 as
     * fontNames.
     */
    private static final byte fontCount = (byte) fontNames.length;
    private static Font[] fonts = new Font[fontCount];
    /**
     * Column 0 is an index into fontSizes, column 1 an index into fontStyles, column 2 the packed
     * RGB fill color.
     */
    private static int[][] fontParams = new int[fontCount][3];
    /**
     * Stays null for a font whose file has no shadow flag; otherwise it holds that single shadow
     * color.
     */
    private static int[][] shadowColors = new int[fontCount][];
    /**
     * Holds color, first width and second width, and is set only when both outline widths in the
     * file are nonzero.
     */
    private static int[][] outlineColors = new int[fontCount][];
    private static final int[] fontSizes = {Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};
    private static final int[] fontStyles = {Font.STYLE_PLAIN, Font.STYLE_BOLD, Font.STYLE_ITALIC};

    // glyph metrics indexed by font
    private static byte[] heights = new byte[fontCount];
    private static byte[] baselines = new byte[fontCount];
    private static byte[] lineHeights = new byte[fontCount];
    private static short[][][] glyphs = new short[fontCount][][];
    private static byte[][][] glyphWidths = new byte[fontCount][][];
    private static short[][][] glyphOffsets = new short[fontCount][][];
    /**
     * Characters in file order; position j in this string selects row j of glyphs for the same
     * font.
     */
    private static String[] glyphChars = new String[fontCount];
    private static byte[] leftPads = new byte[fontCount];
    private static byte[] rightPads = new byte[fontCount];
    private static byte[] maxWidths = new byte[fontCount];
    private static byte[] extraWidths = new byte[fontCount];
    /**
     * After loadFonts these three tables hold left pads, right pads and maximum widths, because
     * later copies in the creation loop overwrite the height and baseline copies.
     */
    private static byte[] heightTable = new byte[fontCount];
    private static byte[] baselineTable = new byte[fontCount];
    private static byte[] lineHeightTable = new byte[fontCount];

    // word-wrap buffer
    private static String translatedText;
    /**
     * Filled from index 0 with one wrapped line per entry; the first null marks the end, so every
     * call clears it first.
     */
    private static String[] lines = new String[32];
    private static byte lineTotal;
    private static int linesDrawn;
    private static int startY;

    // true if Arabic text draws exactly like the plain placeholder text
    private static boolean glyphsIdentical;

    // true if the default font gives two Arabic letters different widths
    public static final boolean arabicDiffers;
    // true if the default font gives two Bengali characters different widths
    public static final boolean bengaliDiffers;
    // true if two different Cyrillic strings draw different pixels
    public static final boolean cyrillicDiffers;

    // probes how the default font renders Arabic, Bengali and Cyrillic text
    static
    {
        // Draws the Arabic-prefixed string and ten '!' into two equal square images sized by the
        // default font height; glyphsIdentical ends true only if every pixel matches.
        boolean isSame = true;
        String placeholderText = "!!!!!!!!!!",
               arabicText      = "\u0627\u0644\u0645\u0633\u062d!!!!!!!!!!";
        // Default font
        javax.microedition.lcdui.Image
        img1  = javax.microedition.lcdui.Image
                .createImage(Font.getDefaultFont().getHeight(),
                             Font.getDefaultFont().getHeight()),
                             img2  = javax.microedition.lcdui.Image
                                     .createImage(Font.getDefaultFont().getHeight(),
                                                  Font.getDefaultFont().getHeight());
        javax.microedition.lcdui.Graphics
        g1    = img1.getGraphics(), g2 = img2.getGraphics();
        g1.drawString(arabicText,      0, 0, 0);
        g2.drawString(placeholderText, 0, 0, 0);
        int[]
        data0 = new int[img1. getWidth() * img1. getHeight()],
                data1 = new int[img2. getWidth() * img2. getHeight()];
        img1.getRGB(data0, 0, img1.getWidth(), 0, 0, img1.getWidth(), img1.getHeight());
        img2.getRGB(data1, 0, img2.getWidth(), 0, 0, img2.getWidth(), img2.getHeight());
        // Any single differing pixel clears isSame; the images are only as wide as the font is
        // tall, so only the leading part of each string is compared.
        for (int i = 0; i < data0.length; ++i) if (data0[i] != data1[i]) isSame = false;
        glyphsIdentical = isSame;
        // Compares the measured widths of two single Arabic letters; equal widths leave the flag
        // false.
        arabicDiffers    = (Font.getDefaultFont().stringWidth(String.valueOf('\u0627')) !=
                            Font.getDefaultFont().stringWidth(String.valueOf('\u0628')));
        bengaliDiffers   = (Font.getDefaultFont().stringWidth(String.valueOf('\u09F7')) !=
                            Font.getDefaultFont().stringWidth(String.valueOf('\u0985')));
        {
            String
            softSigns = "\u044C\u044C\u044C\u044C\u044C\u044C",
            deLetters = "\u0434\u0434\u0434\u0434\u0434\u0434";
            // isSame is reused with the opposite sense: it starts false and any differing pixel
            // sets it true, so cyrillicDiffers is true when the two six-letter strings render
            // differently.
            isSame = false;
            img1  = javax.microedition.lcdui.Image
                    .createImage(Font.getDefaultFont().getHeight(),
                                 Font.getDefaultFont().getHeight()) ;
            img2  = javax.microedition.lcdui.Image
                    .createImage(Font.getDefaultFont().getHeight(),
                                 Font.getDefaultFont().getHeight()) ;
            g1    = img1.getGraphics();
            g2    = img2.getGraphics();
            g1.drawString(deLetters, 0, 0, 0);
            g2.drawString(softSigns, 0, 0, 0);
            data0 = new int[img1. getWidth() * img1. getHeight()];
            data1 = new int[img2. getWidth() * img2. getHeight()];
            img1.getRGB(data0, 0, img1.getWidth(), 0, 0, img1.getWidth(), img1.getHeight());
            img2.getRGB(data1, 0, img2.getWidth(), 0, 0, img2.getWidth(), img2.getHeight());
            for (int i = 0; i < data0.length; ++i) if (data0[i] != data1[i]) isSame = true;
            cyrillicDiffers = isSame;
        }
    }

    // loads binary font files (.dat resources):
    // - reads char mapping + pixel widths + offsets from custom format
    // - reads shadow/outline flags and colors from extended header
    // - rebuilds per-char glyph arrays indexed [charIndex][type(0-4)]
    public static void loadFonts()
    {
        byte i;
        // Each file sits in its own try, so a read error in one font does not stop the others from
        // loading.
        for (i = 0; i < fontCount; i++)
            try
            {
                System.gc();
                DataInputStream dis = new DataInputStream(MidletPBSP.midlet
                                      .getClass().getResourceAsStream("/" + fontNames[i] + ".dat" ));
                byte nameLength;
                String
                name = "";
                // Fields are read strictly in this order: a length byte and that many chars, the
                // glyph characters, offset rows, width rows, an extra-width byte, two skipped
                // bytes, then size, style, color, shadow flag, two outline widths and two colors;
                // any change in order misaligns every later field.
                nameLength = dis.readByte();
                for (byte i0 = 0; i0 < nameLength; ++i0)
                    name  += dis.readChar();
                short
                count = dis.readShort(),
                length;
                glyphChars[i] = "";
                for (int i1 = 0; i1 < count; i1++)
                    glyphChars[i] += String.valueOf(dis.readChar());
                // get FontPositions
                count = dis.readShort();
                // An offset row of length L holds L boundaries and so describes L-1 glyphs; rows
                // are consumed in sequence when glyphs are built.
                glyphOffsets[i] = new short[count][];
                for (int i1 = 0; i1 < count; i1++)
                {
                    length = dis.readShort();
                    glyphOffsets[i][i1] = new short[length];
                    for (int i2 = 0; i2 < length; i2++)
                        glyphOffsets[i][i1][i2] = dis.readShort();
                }
                // get GiantTable
                count = dis.readShort();
                glyphWidths[i] = new byte[count][];
                for (int i1 = 0; i1 < count; i1++)
                {
                    length = dis.readShort();
                    glyphWidths[i][i1] = new byte[length];
                    for (int i2 = 0; i2 < length; i2++)
                        glyphWidths[i][i1][i2] = dis.readByte();
                }
                // Added to every getTextWidth result for this font.
                extraWidths[i] = dis.readByte();
                dis.readByte();
                dis.readByte();
                // size index
                short size = dis.readShort();
                // Divides the file size by 22 and caps the result at 2 to index fontSizes: 15
                // gives 0 (small), 30 gives 1 (medium), 70 gives 2 (large).
                fontParams[i][0] = (size / 22) < 2 ? (size / 22) : 2;
                // style index
                fontParams[i][1] = dis.readByte();
                // For the sixth font the style index becomes fontStyles[1], which is
                // Font.STYLE_BOLD and equals 1, so at font creation it selects STYLE_BOLD.
                if (i == 5) fontParams[i][1] = fontStyles[1];
                // color
                fontParams[i][2] = dis.readInt();
                // has shadow
                byte shadow = dis.readByte(), outLineWidth0 = dis.readByte(),
                     outLineWidth1 = dis.readByte();
                // shadow's color outline's color
                int shadowColor = dis.readInt(), outlineColor = dis.readInt();
                // A zero or negative shadow byte leaves the entry null, which drawStyledText reads
                // as no shadow.
                if (shadow > 0)
                {
                    shadowColors[i] = new int[1];
                    shadowColors[i][0] = shadowColor;
                }
                if (outLineWidth0 != 0 && outLineWidth1 != 0)
                {
                    outlineColors[i] = new int[3];
                    outlineColors[i][0] = outlineColor;
                    outlineColors[i][1] = outLineWidth0;
                    outlineColors[i][2] = outLineWidth1;
                }
                dis.close();
            }
            catch (Exception exception) {  }
        // CREATE FONTS
        for (i = 0; i < fontParams.length; ++i)
        {
            // Builds a system-face font from the stored style and size indices; the file's color
            // is applied only when drawing.
            fonts[i]      = Font.getFont(Font.FACE_SYSTEM,
                                         fontStyles[fontParams[i][1]],
                                         fontSizes[fontParams[i][0]]);
            lineHeights[i] = (byte) fonts[i].getHeight();
            heights    [i] = (byte) fonts[i].getHeight();
            baselines  [i] = (byte) fonts[i].getBaselinePosition();
            System.arraycopy(heights    , 0, heightTable    , 0, heightTable   .length);
            System.arraycopy(baselines  , 0, baselineTable  , 0, baselineTable .length);
            System.arraycopy(lineHeights, 0, lineHeightTable, 0, lineHeightTable.length);
            // Row 0 of the width table supplies the left pad (entry 0) and right pad (entry 1);
            // maxWidths keeps the largest entry 0 over all rows.
            leftPads [i]  = glyphWidths[i][0][0];
            rightPads[i]  = glyphWidths[i][0][1];
            maxWidths[i]  = 0;
            for (int j = 0; j < glyphWidths[i].length; j++)
                if (glyphWidths[i][j][0] > maxWidths[i])
                    maxWidths[i] = glyphWidths[i][j][0];
            // These whole-array copies repeat on every iteration, so once the loop ends the three
            // tables mirror leftPads, rightPads and maxWidths for all fonts.
            System.arraycopy(leftPads , 0, heightTable   , 0, heightTable  .length);
            System.arraycopy(rightPads, 0, baselineTable , 0, baselineTable.length);
            System.arraycopy(maxWidths, 0, lineHeightTable, 0, lineHeightTable.length);
            // CREATE GLYPHS ARRAY
            try
            {
                // One row of five values per character position, up to 255 positions; an exception
                // inside is caught, leaving any unfilled rows at zero.
                glyphs[i] = new short[255][5];
                for (int j = 0; j < glyphChars[i].length(); j++)
                {
                    // search position
                    int x = 0, y = 0;
                    byte k;
                    for (k = 0; k < glyphOffsets[i].length; k++)
                    {
                        // Walks rows until j falls inside row k, with y counting glyphs of earlier
                        // rows and x summing their entry-0 widths. Example: rows of length 5 and 4
                        // hold 4 and 3 glyphs; for j=5, row 0 is passed (y=4, x=row 0 width) and
                        // row 1 matches since 5 < 4+3, so origin is offset [1][1] and width is
                        // [1][2] minus [1][1].
                        if (j < y + glyphOffsets[i][k].length - 1) break;
                        y += glyphOffsets[i][k].length - 1;
                        x += glyphWidths[i][k][0];
                    }
                    // 0 - origin
                    glyphs[i][j][0] = glyphOffsets[i][k][j - y];
                    // 1 - glyph's width
                    glyphs[i][j][1] = (short) (glyphOffsets[i][k][j - y + 1] -
                                               glyphOffsets[i][k][j - y]);
                    // 2 - x - position
                    glyphs[i][j][2] = (short) x;
                    // 3 - width
                    glyphs[i][j][3] = (short) glyphWidths[i][k][0];
                    // 4 - horizontal's displacement
                    glyphs[i][j][4] = (short) (rightPads[i] - glyphWidths[i][k][1]);
                }
            }
            catch (Exception e)
            { }
            // Only glyphs survive; the raw width and offset tables for this font are dropped once
            // the rows are built.
            glyphWidths [i] = null;
            glyphOffsets[i] = null;
        }
    }

    public static int getTextWidth(int font,
                                   String text)
    {
        // Device measurement plus the file's extra width: stringWidth 30 with extraWidths 2 gives
        // 32.
        return fonts[font].stringWidth(text) + extraWidths[font];
    }

    public static int getMaxWidth(int font)
    {
        // Returns the largest glyph width found in loadFonts, since lineHeightTable is last filled
        // from maxWidths.
        return lineHeightTable[font];
    }

    // applies Arabic shaping if needed then delegates to drawText
    public static void drawText(Graphics g, int index,
                                String text,
                                int x, int y, int anchor, int charsToDraw)
    {
        // Shaping happens only when Layout.mode is 5 and the startup probe found Arabic drawn
        // differently from the placeholder; the shaped result is kept in the shared translatedText
        // field.
        if (!glyphsIdentical && Layout.mode == 5)
            translatedText = ArabicShaper.shape(text);
        if (!glyphsIdentical && Layout.mode == 5)
            drawStyledText(g, index, translatedText,
                           x, y, anchor, charsToDraw);
        else
            drawStyledText(g, index, text,
                           x, y, anchor, charsToDraw);
    }

    // draws text with optional outline + drop shadow + fill color + anchor alignment
    private static void drawStyledText(Graphics g, int index,
                                       String text,
                                       int x, int y, int anchor, int charsToDraw)
    {
        // A negative count means the whole string; a larger one is clamped to the text length, so
        // substring never runs past the end.
        charsToDraw = charsToDraw >= 0 ? Math.min(charsToDraw, text.length())
                      : text.length();
        // Horizontal anchoring uses the width of the full text, not of the drawn prefix, so a
        // partly revealed string sits where the complete one will; width 40 at x=88 with HCENTER
        // starts drawing at 68.
        g.setFont(fonts[index]);
        // draw (adjust to center according with anchor)
        if ((anchor & Graphics.HCENTER) != 0)
            x -= (fonts[index].stringWidth(text) >> 1);
        else if ((anchor & Graphics.RIGHT) != 0)
            x -= fonts[index].stringWidth(text);
        // VCENTER lifts by half the font height and BASELINE by the baseline offset; everything is
        // then drawn with anchor 0, which MIDP treats as top-left.
        if ((anchor & Graphics.VCENTER) != 0)
            y -= heights[index] >> 1 ;
        if ((anchor & Graphics.BASELINE) != 0)
            y -= baselines[index];
        // draw text
        if (outlineColors[index] != null)
            g.setColor(outlineColors[index][0]);
        // The shadow is drawn at four one-pixel offsets (right, left, down, up) before the fill,
        // so the fill ends on top.
        if (shadowColors[index] != null)
        {
            g.setColor(shadowColors[index][0]);
            g.drawString(text.substring(0, charsToDraw), x + 1, y, 0);
            g.drawString(text.substring(0, charsToDraw), x - 1, y, 0);
            g.drawString(text.substring(0, charsToDraw), x,     y + 1, 0);
            g.drawString(text.substring(0, charsToDraw), x,     y - 1, 0);
        }
        g.setColor(fontParams[index][2]);
        g.drawString(text.substring(0, charsToDraw), x, y, 0);
    }

    // word-wraps phrases to screenWidth, then draws the lines centered around y,
    // stopping after totalChars characters
    public static void drawWrappedText(Graphics g, int font,
                                       String[] phrases,
                                       int x,   int y,
                                       int screenWidth,
                                       int i3,
                                       int i4,
                                       int i5, int totalChars,
                                       boolean bol0, boolean bol1)
    {
        // linesDrawn counts characters already shown and startY keeps the block's centre; a
        // negative totalChars becomes 999 and acts as no limit.
        linesDrawn     = 0;
        if (totalChars < 0) totalChars = 999;
        startY     = y;
        // widths are always measured with font 0
        int
        widthFont = 0,
        lineStart = 0,
        charIdx   = 0,
        breakPos  = 0,
        lineIdx   = 0,
        line      = 0,
        lineWidth = 0;
        String text0;
        for (int k = 0; k < lines.length; k++)
            lines[k] = null;
        while (lineIdx < phrases.length)
        {
            text0    = phrases[lineIdx];
            while (charIdx < text0.length())
            {
                // breakPos remembers the position after the last space, slash or final character
                // reached while the line was still narrower than screenWidth.
                if ((text0.charAt(charIdx) == ' ' || text0.charAt(charIdx) == '/' ||
                        charIdx + 1 == text0.length()) && lineWidth < screenWidth)
                    breakPos = charIdx + 1;
                // A line is emitted when a space or slash arrives after the width has reached
                // screenWidth, or at the phrase's last character; it ends at breakPos, and the
                // width of characters between breakPos and the current one is recomputed because
                // they open the next line. For "ab cd" within the width, the space sets breakPos
                // 3, the last character sets it to 5 and saves "ab cd" whole.
                if ((text0.charAt(charIdx) == ' ' ||
                        text0.charAt(charIdx) == '/') && lineWidth >= screenWidth ||
                        charIdx + 1 == text0.length())
                {
                    // save line
                    lines[line] = text0.substring(lineStart, breakPos);
                    // width of the characters carried over to the next line
                    lineWidth   = 0;
                    for (int k = breakPos; k < charIdx; k++)
                        lineWidth += getTextWidth(widthFont,
                                                  text0.substring(k, k + 1));
                    line++;
                    lineStart = breakPos;
                    breakPos  = charIdx + 1;
                }
                if (charIdx < text0.length())
                    lineWidth += getTextWidth (widthFont,
                                               text0.substring(charIdx, charIdx + 1));
                charIdx++;
                // Characters past the last saved break become their own line when the phrase ends.
                if (charIdx >= text0.length()) if (lineStart < charIdx)
                    {
                        lines[line] = text0.substring(lineStart, charIdx);
                        line++;
                    }
            }
            // Each phrase starts a fresh line with its position and width counters reset.
            lineIdx++;
            charIdx     = 0;
            lineStart   = 0;
            breakPos    = 0;
            lineWidth   = 0;
        }
        lineTotal = (byte) line;
        byte
        currentLine = 0,
        topLine     = 0;
        int
        size = 0;
        // A zero character limit draws nothing, though the lines are already wrapped and lineTotal
        // is set.
        if (lines == null || totalChars == 0) return;
        y       = startY;
        topLine = 0;
        // lineTotal*8 is half the block height at 16 pixels per line, so the block is centred on
        // y: 3 lines give 24 and are placed at y-24, y-8 and y+8.
        size    = lineTotal << 4 >> 1;
        for (currentLine = 0; currentLine < lines.length; currentLine++)
        {
            if (lines[currentLine] == null) break;
            // Each line adds its length minus one; once the running count passes totalChars, the
            // current line draws only the remainder and drawing stops. With totalChars 7 and two
            // 6-character lines, the first adds 5 and draws fully, the second brings 10 and draws
            // 5-(10-7) = 2 characters.
            linesDrawn += lines[currentLine].length() - 1;
            if (totalChars < linesDrawn)
            {
                drawText(g, 0, lines[currentLine],
                         x, y - size,
                         Graphics.HCENTER, (lines[currentLine].length() - 1) - (linesDrawn - totalChars));
                break;
            }
            drawText(g, 0, lines[currentLine],
                     x, y - size,
                     Graphics.HCENTER, -1);
            y += 16;
        }
    }

}
