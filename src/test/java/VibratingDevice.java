// MicroEmulator's phone, but one that vibrates (MicroEmulator's own answers that it can't), counting its buzzes
public class VibratingDevice extends org.microemu.device.j2se.J2SEDevice
{
    static int buzzes;

    public boolean vibrate(int duration)
    {
        // A zero duration still reports success but isn't counted as a buzz.
        if (duration > 0)
            buzzes++;
        return true;
    }
}
