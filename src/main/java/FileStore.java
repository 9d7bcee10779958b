/*
 * Resolves file names against one base directory and caches the resulting File objects, and also
 * holds two client routines that read shared state. A setBaseDirectory variant must run first: it
 * sets ready, without which both open methods throw. openCacheFile and openStoreFile each check a
 * file with a read-write round trip before storing it in fileCache, and later calls for the same
 * name return it without checking again. readLocalPlayerMovement parses bits from client.inBuffer
 * into moves of ScriptUi.localPlayer, and takeMouseSnapshot copies live MouseStateTracker values
 * into snapshot fields under a lock.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Hashtable;

public class FileStore
{

    static Storage storage;
    static File baseDir;
    public static String names[];
    /**
     * Maps a name, as passed to the open methods, to its File under baseDir.
     */
    static Hashtable fileCache = new Hashtable(16);
    static boolean ready = false;
    public static final int FLAG_ONE = 179;
    public static final int FLAG_TWO = 155;
    static final int SIZE_LIMIT = 24;
    public static final int FLAG_THREE = 245;
    public static final int FLAG_FOUR = 77;
    static Config connection;
    static CacheEntry2 pendingEntry;

    // Checks that the file can be opened read-write before caching it.
    public static File openCacheFile(String s)
    {
        if(!ready)
            throw new RuntimeException("");
        // A cached name skips the directory and write checks entirely.
        File file = (File)fileCache.get(s);
        if(file != null)
            return file;
        File file1 = new File(baseDir, s);
        RandomAccessFile randomaccessfile = null;
        try
        {
            File file2 = new File(file1.getParent());
            if(!file2.exists())
                throw new RuntimeException("");
            randomaccessfile = new RandomAccessFile(file1, "rw");
            // Reads the first byte and writes it back in place, proving write access without
            // changing a file that already has data.
            int i = randomaccessfile.read();
            randomaccessfile.seek(0L);
            randomaccessfile.write(i);
            randomaccessfile.seek(0L);
            randomaccessfile.close();
            fileCache.put(s, file1);
            return file1;
        }
        catch(Exception _ex)
        {
            try
            {
                if(randomaccessfile != null)
                {
                    randomaccessfile.close();
                    randomaccessfile = null;
                }
            }
            catch(Exception _ex2) { }
            // Any failure, including a missing parent directory, ends up as a bare
            // RuntimeException after the file handle is closed.
            throw new RuntimeException();
        }
    }

    public static File openStoreFile(String s)
    {
        if(!ready)
            throw new RuntimeException("");
        File file = (File)fileCache.get(s);
        if(file != null)
            return file;
        File file1 = new File(baseDir, s);
        RandomAccessFile randomaccessfile = null;
        try
        {
            File file2 = new File(file1.getParent());
            if(!file2.exists())
                throw new RuntimeException("");
            randomaccessfile = new RandomAccessFile(file1, "rw");
            int i = randomaccessfile.read();
            randomaccessfile.seek(0L);
            randomaccessfile.write(i);
            randomaccessfile.seek(0L);
            randomaccessfile.close();
            fileCache.put(s, file1);
            return file1;
        }
        catch(Exception _ex)
        {
            try
            {
                if(randomaccessfile != null)
                {
                    randomaccessfile.close();
                    randomaccessfile = null;
                }
            }
            catch(Exception _ex2) { }
            throw new RuntimeException();
        }
    }

    /**
     * Rejects a directory that does not exist before setting ready, so ready is never true for a
     * missing base.
     */
    public static void setBaseDirectory(File dir)
    {
        baseDir = dir;
        if(!baseDir.exists())
            throw new RuntimeException("");
        ready = true;
    }

    FileStore() throws Throwable
    {
        try
        {
            // The Error is not a RuntimeException, so the catch never runs and every construction
            // fails; the class works only through its static members.
            throw new Error();
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("bl.<init>(").append(')').toString());
        }
    }

    public static void setBaseDirectory2(File dir)
    {
        baseDir = dir;
        if(!baseDir.exists())
            throw new RuntimeException("");
        ready = true;
    }

    static final void readLocalPlayerMovement(byte byte1)
    {
        try
        {
            // Reads must follow the exact bit order the sender packed, starting with a 1-bit flag
            // where 0 means no movement update.
            client.inBuffer.markBitPosition(913718332);
            if(0 == client.inBuffer.readBits(1, -1301757655))
            {
                // byte1 must exceed 1 for any update to apply; otherwise types 0 and 1 throw and
                // types 2 and 3 return without reading further.
                if(byte1 <= 1)
                    throw new IllegalStateException();
                return;
            }
            // 2-bit type: 0 means only flag for update, 1 one step, 2 two steps, 3 a placement
            // with plane and coordinates.
            int i = client.inBuffer.readBits(2, -629679777);
            if(i == 0)
            {
                if(byte1 <= 1)
                    throw new IllegalStateException();
                // Stores 2047 at the slot derived from updatePlayerCount and changes the counter
                // in the same expression.
                client.updatePlayerIndices[(client.updatePlayerCount -= 1009569135) * 179752561 - 1] = 2047;
                return;
            }
            if(i == 1)
            {
                if(byte1 <= 1)
                    throw new IllegalStateException();
                // A 3-bit direction; types 1 and 2 differ in the flag passed to moveByDirection
                // and in the number of steps.
                int j = client.inBuffer.readBits(3, -218626172);
                ScriptUi.localPlayer.moveByDirection(j, false, -1492424825);
                // A trailing bit asks for the same 2047 entry to be added to updatePlayerIndices.
                if(1 == client.inBuffer.readBits(1, 906868798))
                    client.updatePlayerIndices[(client.updatePlayerCount -= 1009569135) * 179752561 - 1] = 2047;
                return;
            }
            if(i == 2)
            {
                if(byte1 <= 1)
                    return;
                int k = client.inBuffer.readBits(3, -1241656105);
                ScriptUi.localPlayer.moveByDirection(k, true, 1209921293);
                int l = client.inBuffer.readBits(3, 528992238);
                ScriptUi.localPlayer.moveByDirection(l, true, 1659722937);
                if(1 == client.inBuffer.readBits(1, -2072102426))
                {
                    if(byte1 <= 1)
                        return;
                    client.updatePlayerIndices[(client.updatePlayerCount -= 1009569135) * 179752561 - 1] = 2047;
                }
                return;
            }
            if(i == 3)
            {
                if(byte1 <= 1)
                    return;
                // Type 3 reads a 2-bit plane, an update bit, two 7-bit values and a 1-bit flag,
                // then passes the last three to setDestination.
                PlayerSettings.currentPlane = client.inBuffer.readBits(2, -117960123) * -1017168731;
                if(client.inBuffer.readBits(1, 73125919) == 1)
                    client.updatePlayerIndices[(client.updatePlayerCount -= 1009569135) * 179752561 - 1] = 2047;
                int i1 = client.inBuffer.readBits(7, 668198100);
                int j1 = client.inBuffer.readBits(7, 232644217);
                int k1 = client.inBuffer.readBits(1, -418232103);
                ScriptUi.localPlayer.setDestination(i1, j1, 1 == k1, (byte)-37);
                return;
            }
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            // Runtime failures are rewrapped with a short tag naming this method.
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("bl.bk(").append(')').toString());
        }
    }

    public static void setBaseDirectory3(File dir)
    {
        baseDir = dir;
        if(!baseDir.exists())
            throw new RuntimeException("");
        ready = true;
    }

    public static void setBaseDirectory4(File dir)
    {
        baseDir = dir;
        if(!baseDir.exists())
            throw new RuntimeException("");
        ready = true;
    }

    public static void takeMouseSnapshot(int unused)
    {
        try
        {
            // Copying inside the lock keeps the snapshot fields from mixing values from before and
            // after a concurrent update by code that locks the same object.
            synchronized(MouseStateTracker.SHARED_LISTENER)
            {
                MouseStateTracker.snapPressState = MouseStateTracker.pressState * 2026803099;
                MouseStateTracker.snapMouseX = -1650807275 * MouseStateTracker.mouseX;
                MouseStateTracker.snapMouseY = -63306125 * MouseStateTracker.mouseY;
                MouseStateTracker.snapButtonState = MouseStateTracker.buttonState * 467151685;
                MouseStateTracker.snapPressX = MouseStateTracker.pressX * 1191376639;
                MouseStateTracker.snapPressY = -1227522193 * MouseStateTracker.pressY;
                MouseStateTracker.snapPressTime = -8996082859737817333L * MouseStateTracker.pressTime;
                // Clearing the live button state after copying means a press appears in one
                // snapshot only, unless something sets it again before the next call.
                MouseStateTracker.buttonState = 0;
            }
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("bl.b(").append(')').toString());
        }
    }
}
