package com.b.b.d;

import com.b.b.AreaRegistry;
import com.b.b.Dirtyable;
import com.b.b.NfcException;
import com.b.b.NfcException.ErrorCode;
import com.b.b.NfcLog;
import com.lannenex.core.NfcTag;
import com.lannenex.core.NfcTransport;
import com.lannenex.iso15693.Iso15693BlockCommands;
import com.lannenex.iso15693.Iso15693Facade;
import com.lannenex.iso15693.Iso15693Wrapper;
import com.lannenex.iso15693.VicinityCommand;

import java.util.Arrays;

public class NfcType5Tag extends NfcTag implements Dirtyable
{
    /**
     * Kept at 4 whenever detectBytesPerBlock cannot read block 0.
     */
    private int bytesPerBlock = 4;

    protected Iso15693Facade ioReader;
    protected Iso15693BlockCommands bReader;
    protected TagBlockReader blockTag;
    protected Iso15693Wrapper gReader;

    protected int readLimit;
    protected AreaRegistry areaMap;

    /**
     * Creates the tag object
     * @param transport A {@link NfcTransport} implementation for the tag
     * @param uid UID of the tag
     */
    public NfcType5Tag(NfcTransport transport, byte[] uid)
    {
        super(transport);
        tagName = "NFC type5 tag";
        description = "NFC type5 - ISO/IEC 15693";
        this.uid = Arrays.copyOf(uid, uid.length);
        // Runs a tag read inside the constructor. A missing tag only logs an error and leaves the
        // default of 4.
        detectBytesPerBlock(transport, uid);
        ioReader = new Iso15693Facade(transport, uid);
        bReader = new Iso15693BlockCommands(transport, uid);
        blockTag = new TagBlockReader(ioReader);
        gReader = new Iso15693Wrapper(transport, uid);
        // Default limit. setReadLimit replaces it and passes it on to ioReader.
        readLimit = 32;
        areaMap = new AreaRegistry();
        // Every component registered here is invalidated together by markDirty().
        areaMap.register(blockTag);
    }

    private void detectBytesPerBlock(NfcTransport io, byte[] uid)
    {
        Iso15693BlockCommands testReader = new Iso15693BlockCommands(io, uid);

        // The vicinity command is tried only when this read throws. A short or null response just
        // logs and keeps the default.
        try {

            // Read block 0 and derive the block size from the response length
            byte[] data = testReader.readSingleBlockDefault((byte)0x0);

            // For example, a 5-byte response gives 4 bytes per block.
            if( data != null && data.length > 1) {    // the response starts with a status byte
                bytesPerBlock = data.length -1;
            }
            else {
                NfcLog.error("Failed to determine the number of bytes per block!");
            }
        }
        catch (NfcException e) {
            // fall back to the vicinity read command
            VicinityCommand vReader = new VicinityCommand(io, uid);

            try {
                // This command takes a two-byte block address; block 0 here.
                byte[] data = vReader.readSingleBlockVicinityDefault(new byte[]{0x0, 0x0});

                if( data != null && data.length > 1) {    // the response starts with a status byte
                    // For example, a 5-byte response gives 4 bytes per block.
                    bytesPerBlock = data.length -1;
                }
                else {
                    NfcLog.error("Failed to determine the number of bytes per block!");
                }
            }
            catch (NfcException e1) {
                NfcLog.error("Failed to determine the number of bytes per block!");
            }
        }
    }

    /**
     * Locks a single block of the tag, as makeReadOnly uses it
     * @param addr The block number to lock
     * @param flags The request flags
     * @return The reply's status byte, 0x00
     * @throws NfcException If there is an error with the device
     */
    public byte lockBlock(int addr, byte flags) throws NfcException
    {
        // addr is cast to a byte below, so anything outside 0 to 255 is rejected instead of
        // wrapping. 256 would become 0.
        if ((addr < 0) || ( addr > 255 )) {
            throw new NfcException(ErrorCode.BAD_PARAMETER);
        }
        return ioReader.lockBlock((byte)addr, flags, getUid());
    }

    /**
     * Marks the tag as being dirty
     */
    @Override
    public void markDirty() {
        // Cascades to every Dirtyable in areaMap, including those that subclasses register.
        areaMap.markAllDirty();
    }

    /**
     * Sets the read limit and passes it on to the reader
     * @param limit
     */
    public void setReadLimit( int limit ) {
        // Subclasses read readLimit after calling this, so it must be stored before anything is
        // passed on.
        readLimit = limit;
        ioReader.setReadLimit(readLimit);
    }

    /**
     * Locks a single block of the tag with the reader's request flags
     * @param addr The block number
     * @return The reply's status byte, 0x00
     * @throws NfcException if something goes wrong with the device
     */
    public byte lockBlock(int addr) throws NfcException
    {
        return lockBlock(addr, ioReader.getRequestFlags());
    }

    /**
     * Gets the capacity declared by the CC File
     * @return The capacity of the NDEF Message area of the tag
     * @throws NfcException
     */
    public int getCapacity() throws NfcException
    {
        // May read the tag on the first call, or after markDirty().
        return blockTag.getCapacity();
    }

    /**
     * Gets the number of blocks available on the tag
     * @return The number of blocks
     * @throws NfcException
     */
    public int getBlockCount() throws NfcException
    {
        // Throws unless overridden. Iso15693Tag derives it from the system info counter.
        throw new NfcException(ErrorCode.NOT_SUPPORTED);
    }

    /**
     * Gets the memory capacity of the tag
     * @return The maximum number of bytes available for storage on the tag
     * @throws NfcException
     */
    public int getTotalSize() throws NfcException
    {
        // Returns 0 rather than calling getBlockCount(), which would throw here.
        return 0;
    }

    public int getBlockBytes()
    {
        return bytesPerBlock;
    }
}
