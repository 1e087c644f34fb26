package com.b.b.d;

import com.b.b.Dirtyable;
import com.lannenex.core.HexUtils;
import com.b.b.NfcException;

import java.nio.ByteBuffer;

public abstract class TagDataBase implements Dirtyable
// Base type for the class that loads/manages the tag data
{
    protected boolean loaded = true;
    /**
     * Starts dirty so that the first getLastBlock() reads the tag instead of returning an empty
     * payload.
     */
    protected boolean dirty = true;

    protected byte[] payload;
    protected int length;
    protected byte[] uid = new byte[8];
    protected int blockSize;
    protected int lastBlock;
    protected byte dsfid;
    protected byte afi;
    protected byte icReference;
    protected boolean hasDsfid;
    protected boolean hasAfi;
    protected boolean hasMemorySize;
    protected boolean hasIcReference;

    /**
     * Marks the tag as being dirty
     */
    @Override
    public void markDirty() {
        dirty = true;
    }

    /**
     * Layout: a flag byte, 8 reversed UID bytes, then optional fields in the order of flag bits
     * 0x01, 0x02, 0x04, 0x08. The reads must keep that order.
     */
    protected void parseResponse(byte[] data)
    {
        ByteBuffer buffer = ByteBuffer.wrap(data);

        // flags byte followed by the reversed 8 byte uid
        byte flag = buffer.get();
        // Data shorter than 9 bytes, or missing a field its flag announces, raises
        // BufferUnderflowException rather than NfcException.
        buffer.get(uid, 0, 8);
        uid = HexUtils.reverse(uid);

        if ((flag & 0x01) == 1) {
            hasDsfid = true;
            dsfid = buffer.get();
        }
        else {
            hasDsfid = false;
        }

        if ((flag & 0x02) == 2) {
            hasAfi = true;
            afi = buffer.get();
        }
        else {
            hasAfi = false;
        }

        if ((flag & 0x04) == 4) {
            hasMemorySize = true;
            // One unsigned byte, so 0 to 255. Without flag 0x04 the previous value is kept.
            lastBlock = HexUtils.toUnsigned(buffer.get());
            // The low 5 bits plus one. For example, 0x03 gives 4, and the range is 1 to 32.
            blockSize = (buffer.get() & 0x1F) + 1;
        }
        else {
            hasMemorySize = false;
        }

        if ((flag & 0x08) == 8) {
            hasIcReference = true;
            icReference = buffer.get();
        }
        else {
            hasIcReference = false;
        }

        // push the data into the reader's buffer
        payload = buffer.array();
        length = payload.length;
    }

    /**
     * Abstract method for reading the tag data from the tag
     * @return A byte array with the contents of the tag
     * @throws NfcException if something goes wrong
     */
    public abstract byte[] readResponse() throws NfcException;

    /**
     * Reads the last block number from the tag data
     * @return The number of blocks minus one
     * @throws NfcException if something goes wrong
     */
    public int getLastBlock() throws NfcException {

        // Parse the tag data if necessary
        ensureLoaded();

        // Only meaningful when hasMemorySize is set. Otherwise it is the previous or initial
        // value, 0.
        return lastBlock;
    }

    /**
     * Reloads the cached tag data
     * @throws NfcException if something goes wrong
     */
    public void reload() throws NfcException {

        if (isLoaded()) {
            // Needed because readResponse() returns the cached payload when clean. If it throws,
            // dirty stays true and the next call retries.
            markDirty();
            parseResponse(readResponse());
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

    /**
     * Ensures the tag data is loaded, re-parsing if it's dirty,
     * or parsing for the first time if necessary.
     * @throws NfcException if something goes wrong
     */
    protected void ensureLoaded() throws NfcException
    {
        // loaded starts true, so in practice a dirty cache is refreshed through reload().
        if (!isLoaded()) {
            byte[] data = readResponse();
            parseResponse(data);
        }
        else if (!isClean()) {
            reload();
        }
    }
}
