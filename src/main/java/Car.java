import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// animated sprite: frames made of image pieces, read from an .anu file, played at fps on a shared clock
public final class Car extends ImageBank
{
    private static long now;
    private byte[]   pieceImages;   // image index of each piece
    private byte[]   firstPieces;   // frame f is made of pieces firstPieces[f] .. firstPieces[f + 1] - 1
    private byte[][] animations;    // the frames of each animation, in order
    private int x, y, fps, state, frame;
    private long lastTick;

    // id: 0-3 the race horses, 4 the title horse
    public Car(int id, String anuPath, int x, int y, int fps)
    {
        this(id, null, anuPath, x, y, fps);
    }

    public Car(int id, String[] imagePaths, String anuPath, int x, int y, int fps)
    {
        super(imagePaths);
        this.x   = x;
        this.y   = y;
        this.fps = fps;
        loadImages();
        // .anu: the pieces (image, source x, y, w, h, offset x, y from the position), the frames
        // (how many pieces each takes, in order), the animations (their frames, in order)
        try
        {
            DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(anuPath));
            int pieces = dis.readByte();
            pieceImages = new byte[pieces];
            srcX = new short[pieces]; srcY = new short[pieces]; srcW = new short[pieces]; srcH = new short[pieces];
            dstX = new int[pieces];   dstY = new int[pieces];
            for (int p = 0; p < pieces; p++)
            {
                pieceImages[p] = dis.readByte();
                srcX[p] = dis.readShort(); srcY[p] = dis.readShort();
                srcW[p] = dis.readShort(); srcH[p] = dis.readShort();
                dstX[p] = dis.readShort(); dstY[p] = dis.readShort();
            }
            firstPieces = new byte[dis.readByte() + 1];
            for (int f = 1; f < firstPieces.length; f++)
                firstPieces[f] = (byte) (firstPieces[f - 1] + dis.readByte());
            animations = new byte[dis.readByte()][];
            for (int a = 0; a < animations.length; a++)
            {
                animations[a] = new byte[dis.readByte()];
                dis.readFully(animations[a]);
            }
            dis.close();
        }
        catch (Exception e) { System.out.println("no se puede cargar animacion: " + anuPath); }
    }

    // the clock every sprite animates by
    public static void update(long time)
    {
        now = time;
    }

    public final int getState()
    {
        return state;
    }

    public final void setState(int animation)
    {
        state = animation;
        reset();
    }

    // the animation is on its last frame
    public final boolean isReady()
    {
        return frame == animations[state].length - 1;
    }

    public final void tick()
    {
        if (now - lastTick < 1000 / fps)
            return;
        lastTick = now;
        if (++frame == animations[state].length)
            frame = 0;
    }

    public final void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public final int getX()
    {
        return x;
    }

    public final void paint(Graphics g)
    {
        int f = animations[state][frame];
        for (int p = firstPieces[f]; p < firstPieces[f + 1]; p++)
        {
            Image image = images == null ? null : images[pieceImages[p]];
            if (image != null)
                g.drawRegion(image, srcX[p], srcY[p], srcW[p], srcH[p], Sprite.TRANS_NONE,
                             x + dstX[p], y + dstY[p], Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void reset()
    {
        frame    = 0;
        lastTick = now;
    }

    public final void destroy()
    {
        srcX = srcY = srcW = srcH = null;
        dstX = dstY = null;
        pieceImages = firstPieces = null;
        animations = null;
    }
}
