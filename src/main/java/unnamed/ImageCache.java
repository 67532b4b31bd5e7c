/*
 * Lazily created singleton that indexes named binary entries stored in the resource files
 * /resource.1, /resource.2 and onward. The first getInstance call reads, from each file, a list of
 * entries, each made of a UTF name, a char offset and a char size, ending at the name "*EOF*".
 * Lookups are linear searches by name. readEntry returns bytes that preload stored, or otherwise
 * opens the owning file, skips to the offset and reads the size. clear drops the stored bytes so
 * that later reads go back to the files.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageCache {

    /**
     * Kept at 200 slots after loading. Unused slots stay null, and indexOf relies on that null to
     * stop.
     */
    public String[] names;
    /**
     * Offsets and sizes are read with readChar, so each is an unsigned 16-bit value from 0 to
     * 65535.
     */
    private char[] offsets;
    private char[] sizes;
    private short[] resourceIds;
    /**
     * Number of real entries, excluding the end marker. It is also the slot that the next read
     * writes to.
     */
    private int entryCount;
    /**
     * Highest resource file number that was found. preload walks the files from 1 up to this
     * number.
     */
    private int loadedCount = 0;
    /**
     * Indexed like names. A null slot means that entry is not stored, so readEntry reads it from
     * its file.
     */
    private byte[][] cache;
    private static ImageCache instance;


    public static final ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
            instance.loadIndex();
        }
        return instance;
    }

    public final Image createSolidImage(int width, int height, int color) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        return image;
    }

    // reads the entry tables of /resource.1, /resource.2, ... until a file is missing
    private void loadIndex() {
        // The tables have a fixed capacity of 200 slots, and the end marker also occupies a slot.
        this.entryCount = 0;
        this.names = new String[200];
        this.resourceIds = new short[200];
        this.offsets = new char[200];
        this.sizes = new char[200];
        this.cache = new byte[200][];
        short resourceIndex = 1;

        // Stops at the first missing file. For example, if files 1 to 3 exist and file 4 does not,
        // loadedCount ends at 3.
        for (InputStream is = this.getClass().getResourceAsStream("/resource." + 1);
             is != null; is = this.getClass().getResourceAsStream("/resource." + resourceIndex)) {
            this.loadedCount = resourceIndex;
            DataInputStream dis = new DataInputStream(is);

            while (this.readIndexEntry(resourceIndex, dis)) {
            }

            close(dis);

            ++resourceIndex;
        }

        int validCount;
        // Each file's "*EOF*" slot is overwritten by the next file's first entry, so only the last
        // marker survives. With files of 5 and 3 entries, entryCount is 8, names[8] is "*EOF*" and
        // validCount is 9.
        for (validCount = 0; validCount < this.names.length && this.names[validCount] != null; ++validCount) {
        }

        short[] trimmedResourceIds = new short[validCount];
        char[] trimmedOffsets = new char[validCount];
        char[] trimmedSizes = new char[validCount];

        for (int i = 0; i < trimmedResourceIds.length; ++i) {
            trimmedResourceIds[i] = this.resourceIds[i];
            trimmedOffsets[i] = this.offsets[i];
            trimmedSizes[i] = this.sizes[i];
        }

        // names and cache are not trimmed. Only these three tables shrink to validCount.
        this.resourceIds = trimmedResourceIds;
        this.offsets = trimmedOffsets;
        this.sizes = trimmedSizes;
    }

    private boolean readIndexEntry(short resourceId, DataInputStream dis) {
        try {
            // The file number is written before the name is read, so the marker slot also carries
            // its file number.
            this.resourceIds[this.entryCount] = resourceId;
            this.names[this.entryCount] = dis.readUTF();
            if (this.names[this.entryCount].equals("*EOF*")) {
                // The marker's offset and size are never read, and entryCount does not advance, so
                // the next entry reuses this slot.
                return false;
            }

            this.offsets[this.entryCount] = dis.readChar();
            this.sizes[this.entryCount] = dis.readChar();
            ++this.entryCount;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when the name is not in the index.
     */
    public final byte[] readBytes(String name) {
        int entryIndex;
        if ((entryIndex = this.indexOf(name)) == -1) {
            return null;
        } else {
            return this.readEntry(entryIndex);
        }
    }

    public final void preloadAll() {
        this.preload(new String[0]);
    }

    /**
     * Entries in one file are read back to back from the first entry's offset, so they must be
     * stored contiguously and in index order. Excluded entries are still read so that the stream
     * keeps its position, but they are not stored.
     */
    public final void preload(String[] exclude) {
        int entryIndex = 0;

        for (int resourceIndex = 1; resourceIndex <= this.loadedCount; ++resourceIndex) {
            DataInputStream dis = new DataInputStream(
                    this.getClass().getResourceAsStream("/resource." + resourceIndex));

            try {
                dis.skip(this.offsets[entryIndex]);

                for (int i = entryIndex; i < this.entryCount; ++i) {
                    if (this.names[i].equals("*EOF*")) {
                        return;
                    }

                    // The entry belongs to the next file. Its index is remembered, and that file's
                    // loop skips to this entry's offset.
                    if (this.resourceIds[i] > resourceIndex) {
                        entryIndex = i;
                        break;
                    }

                    byte[] data = new byte[this.sizes[i]];
                    int bytesRead = dis.read(data);

                    while (bytesRead < this.sizes[i]) {
                        bytesRead += dis.read(data, bytesRead, this.sizes[i] - bytesRead);
                    }

                    if (!this.containsName(exclude, this.names[i])) {
                        this.cache[i] = data;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } finally {
                close(dis);
            }
        }

    }

    /**
     * Any IOException from closing is swallowed.
     */
    private static void close(DataInputStream dis) {
        try {
            dis.close();
        } catch (IOException e) {
        }
    }

    /**
     * Exact, case-sensitive match. Every element of names must be non-null.
     */
    private boolean containsName(String[] names, String name) {
        for (int i = 0; i < names.length; ++i) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When a name appears more than once, the first match wins.
     */
    public final int indexOf(String name) {
        for (int i = 0; i < this.entryCount; ++i) {
            if (this.names[i] == null) {
                return -1;
            }

            if (name.equals(this.names[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Bytes read from the file here are returned without being stored in cache. entryIndex must
     * come from indexOf and must not be -1.
     */
    public final byte[] readEntry(int entryIndex) {
        if (this.cache[entryIndex] != null) {
            return this.cache[entryIndex];
        } else {
            DataInputStream dis = new DataInputStream(
                    this.getClass().getResourceAsStream("/resource." + this.resourceIds[entryIndex]));
            byte[] data = new byte[this.sizes[entryIndex]];

            try {
                dis.skip(this.offsets[entryIndex]);
                int bytesRead = dis.read(data);

                while (bytesRead < this.sizes[entryIndex]) {
                    bytesRead += dis.read(data, bytesRead, this.sizes[entryIndex] - bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O failure gives null instead of partial data.
                return null;
            } finally {
                close(dis);
            }

            return data;
        }
    }

    /**
     * Drops the cached entries; later reads go back to the resource files.
     */
    public final void clear() {
        for (int i = 0; i < this.cache.length; ++i) {
            this.cache[i] = null;
        }
    }

    /**
     * The name must exist in the index, because readBytes returns null for an unknown name and
     * data.length would then throw NullPointerException.
     */
    public final Bitmap load(String name) {
        byte[] data = this.readBytes(name);
        return Bitmap.fromBytes(data, 0, data.length);
    }
}
