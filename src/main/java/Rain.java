import javax.microedition.lcdui.Graphics;

// rain over the mud track: Drop particles falling and drifting left with the scenery
public final class Rain
{
    boolean enabled;
    Drop[]  drops;

    public Rain(int count)
    {
        drops = new Drop[count];
        for (int i = 0; i < count; i++)
        {
            drops[i] = new Drop();
            drops[i].reset();
        }
    }

    // step and angle are pixels per 50 ms; speed is the scenery's pixels per 100 ms
    public final void update(long deltaMs, int speed)
    {
        for (int i = 0; i < drops.length; i++)
        {
            Drop d = drops[i];
            d.y += (int) (d.step * deltaMs / 50);
            d.x += (int) (d.angle * deltaMs / 50 - speed * deltaMs / 100);
            if (d.y > 220 || d.x < 0 || d.x >= 176)
                d.reset();
        }
    }

    public final void paint(Graphics g)
    {
        if (!enabled)
            return;
        g.setColor(200, 210, 230);
        for (int i = 0; i < drops.length; i++)
        {
            Drop d = drops[i];
            g.drawLine(d.x, d.y, d.x + d.angle * d.span / d.step, d.y + d.span);
        }
    }
}
