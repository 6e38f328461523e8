import javax.microedition.rms.RecordStore;

// the championships won and open, saved in the phone's record store
public final class Progress
{
    // championships open (1 Local .. 4 World), the one being raced, and the highest won (0 none)
    public static int unlockedLevels = 1, currentLevel, rankingLevel;

    public static void load()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore("HRC_progress", true);
            // A store that was just created has no records, and the defaults above stand.
            if (rs.getNumRecords() > 0)
            {
                // Record 1 is the first one save adds. Byte 0 holds the open championships and
                // byte 1 the highest won.
                byte[] data = rs.getRecord(1);
                unlockedLevels = data[0];
                rankingLevel   = data[1];
            }
            rs.closeRecordStore();
        }
        catch (Exception e) { System.out.println("Error al leer el progreso"); }
    }

    private static void save()
    {
        RecordStore rs = null;
        try
        {
            // Both values lie between 0 and 4, so a byte holds them.
            byte[] data = {(byte) unlockedLevels, (byte) rankingLevel};
            rs = RecordStore.openRecordStore("HRC_progress", true);
            if (rs.getNumRecords() > 0) rs.setRecord(1, data, 0, data.length);
            else rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        }
        catch (Exception e)
        {
            System.out.println("Error al guardar el progreso");
            try { if (rs != null) rs.closeRecordStore(); } catch (Exception x) { }
        }
    }

    // championship k won: the ranking reaches k, and the newest open one opens the next
    public static void completeTrack(byte k)
    {
        if (k > rankingLevel) rankingLevel = k;
        // With 3 open, winning 1 leaves 3 open. Winning 4 with 4 open stays at 4.
        if (k == unlockedLevels && unlockedLevels < 4) unlockedLevels++;
        save();
    }

    public static void reset()
    {
        unlockedLevels = 1;
        rankingLevel   = 0;
        save();
    }
}
