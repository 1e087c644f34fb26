package com.b.b.d;

import com.b.b.Dirtyable;
import com.lannenex.core.HexUtils;
import com.b.b.NfcException;
import com.b.b.NfcException.ErrorCode;

public abstract class TagBase implements Dirtyable
/**
 * Base type for the class that loads/manages CC File
 */
{
    protected boolean loaded = true;
    /**
     * Starts dirty so that the first getCapacity() reads the CC File from the tag instead of
     * rebuilding it from unset fields.
     */
    protected boolean dirty = true;

    protected int length;   // number of bytes in the CC File
    protected int capacity; // capacity in bytes as declared by the CC File
    protected byte type;
    protected byte accessByte;
    protected byte modeByte;
    protected byte lengthCode;
    protected boolean flagOne;
    protected boolean flagEight;
    protected boolean flagSixteen;
    protected boolean flagFour;
    protected int blockSize;
    protected boolean isExtended;

    /**
     * Ensures the CC File is loaded, re-parsing if it's dirty,
     * or parsing for the first time if necessary.
     * @throws NfcException if something goes wrong
     */
    private void ensureLoaded() throws NfcException
    {
        // loaded starts true, so in practice a dirty cache is refreshed through reload(). reload()
        // also clears the dirty flag afterwards.
        if (!isLoaded())
        {
            byte[] data = readCcFile();
            parseCcFile(data);
        }
        else if (!isClean()) {
            reload();
        }
    }

    /**
     * Marks the tag as being dirty
     */
    @Override
    public void markDirty() {
        dirty = true;
    }

    /**
     * Parses raw CC File bytes into internal variables for the type, access mode,
     * memory length and capacity
     * @param data The CC File as read from the tag
     * @throws NfcException if parsing fails
     */
    public void parseCcFile(byte[] data) throws NfcException
    {
        // A 3rd byte of 0 marks the 8 byte format, anything else the 4 byte format
        if (data.length < 3) {
            throw new NfcException(ErrorCode.INVALID_CCFILE);
        }
        else if ( data[2] == 0 ) {
            if (data.length != 8) {
                throw new NfcException(ErrorCode.INVALID_CCFILE);
            }
            length = data.length;
            // Bytes 6-7 give the size in 8-byte units, big-endian. For example, 0x01,0x00 gives
            // 256 * 8 = 2048.
            capacity = 8 * ((HexUtils.toUnsigned(data[6]) << 8) + HexUtils.toUnsigned(data[7]));
        }
        else {
            if ( data.length != 4 ) {
                throw new NfcException(ErrorCode.INVALID_CCFILE);
            }
            length = data.length;
            // Byte 2 gives the size in 8-byte units. For example, 0x40 gives 64 * 8 = 512. The
            // largest value, 0xFF, gives 2040.
            capacity = 8 * HexUtils.toUnsigned(data[2]);
        }

        type = data[0];
        // Only the 0xE2 magic marks the extended form. 0xE1 parses the same way but leaves this
        // false.
        isExtended = data[0] == (byte)0xE2;
        // Byte 1 is split into bits 7-4, bits 3-2 and bits 1-0. buildCcBytes ORs them back into
        // one byte.
        accessByte =  (byte)(data[1] & 0xF0);
        modeByte = (byte)(data[1] & 0x0C);
        lengthCode = (byte)(data[1] & 0x03);
        // Only bits 0, 2, 3 and 4 of byte 3 are kept. buildCcBytes writes the other bits back as
        // zero.
        flagOne = (data[3]&1) == 1;
        flagEight = ((data[3]&8) == 8);
        flagSixteen = ((data[3]&16) == 16);
        flagFour = ((data[3]&4) == 4);
    }

    /**
     * Abstract method for reading the CC File from the tag
     * Returns the cached CC File if it is loaded and clean.
     * @return A byte array with the contents of the CC File
     * @throws NfcException if something goes wrong
     */
    public abstract byte[] readCcFile() throws NfcException;

    /**
     * Reads the NDEF Message capacity from the CC File
     * @return The capacity of the NDEF Message area of the tag
     * @throws NfcException if something goes wrong
     */
    public int getCapacity() throws NfcException {

        // Parse the cc file if necessary
        ensureLoaded();

        return capacity;
    }

    /**
     * Reloads the cached CC File
     * @throws NfcException if something goes wrong
     */
    public void reload() throws NfcException {

        // Marking dirty first is required because subclasses' readCcFile returns rebuilt cached
        // bytes when clean. If parsing throws, dirty stays true and the next call retries.
        if (isLoaded()) {
            markDirty();
            parseCcFile(readCcFile());
            dirty = false;
        }
    }

    /**
     * Returns the inverse of the cached dirty flag
     * @return True if the cached data is not dirty
     */
    public boolean isClean() {
        return !dirty;
    }

    /**
     * Checks loaded status of the class
     * @return The value of loaded, which starts as true
     */
    public boolean isLoaded() {
        return loaded;
    }

    protected byte[] buildCcBytes() throws NfcException
    {
        byte[] cc;

        // length is only 4 or 8 after a successful parseCcFile. Before that it is 0 and this
        // throws.
        if (length == 4 || length == 8) {
            cc = new byte[length];
        }
        else {
            throw new NfcException(ErrorCode.INVALID_CCFILE);
        }

        // Reverses parseCcFile: the same fields go back to the same positions.
        cc[0] = type;
        cc[1] = (byte)(accessByte | modeByte | lengthCode);
        cc[3] = 0;

        if( flagOne )
            cc[3] |= 1;

        if( flagEight )
            cc[3] |= 8;

        if( flagSixteen )
            cc[3] |= 16;

        if( flagFour )
            cc[3] |= 4;

        if( length == 4 ) {
            // Truncates to whole 8-byte units. For example, 512 gives 0x40. Capacities above 2040
            // do not fit in one byte and wrap in the cast.
            cc[2] = (byte)(capacity/8);
        }
        else {
            // A zero in byte 2 is what makes parseCcFile choose the 8-byte format.
            cc[2] = 0;
            cc[4] = 0;
            cc[5] = 0;
            // Cast from int to byte takes the lowest-order byte,
            // so the high-order byte is masked, then shifted into the lowest-order position.
            cc[6] = (byte)((capacity/8 & 0xFF00) >> 8);
            // For example, capacity 2048 gives 256 units, so cc[6] = 0x01 and cc[7] = 0x00.
            cc[7] = (byte)(capacity/8 & 0x00FF);
        }

        return cc;
    }
}
