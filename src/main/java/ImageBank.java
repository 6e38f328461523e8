/*
 * Loads images named by a path array given at construction, accepts a replacement image array, and
 * drops every image reference on unload. Callers read the public source and destination rectangle
 * arrays directly.
 */
import javax.microedition.lcdui.Image;

// holds images loaded from resource paths plus source/destination rects
public class ImageBank
{
    public short[] srcX;
    public short[] srcY;
    public short[] srcW;
    public short[] srcH;
    public int[]  dstX;
    public int[]  dstY;
    public int[]  dstW;
    public int[]  dstH;
    short[] kerning;
    protected   Image[]   images;
    private String[] paths;
    protected ImageBank(String[] imagePaths)
    {
        paths = imagePaths     ;
    }

    // load images from resources into memory
    public final void loadImages()
    {
        if (paths == null)
            return      ;
        images    = new Image[paths.length];
        // One try wraps the whole loop, so the first failing path stops loading and leaves every
        // later slot null.
        try
        {
            for (int i = 0; i < paths.length; i++)
            {
                images[i] = (paths[i] == null) ? null : Image.createImage(paths[i]);
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            System.out.println("no se puede cargar imagen" + ": " + paths);
        }
    }

    public final void setImages(Image[] newImages)
    {
        images = new Image[newImages.length];
        // Only the references are copied, so later changes to the caller's array do not alter the
        // bank.
        System.arraycopy(newImages, 0, images, 0, newImages.length);
    }

    public final void unloadImages()
    {
        if (images == null)
            return;
        for (int i = 0; i < images.length; i++)
            images[i] = null;
        images = null;
    }
}
