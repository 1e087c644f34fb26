package com.b.b.d;

import com.b.b.NfcException;
import com.lannenex.core.NfcTag;
import com.lannenex.core.NfcTransport;
import com.lannenex.iso15693.ExtendedMultipleReadCommand;
import com.lannenex.iso15693.Iso15693ExtendedWrapper;
import com.lannenex.iso15693.VicinityCommand;

import java.util.Arrays;

public class Iso15693Sectored extends Iso15693Tag
{
    protected VicinityCommand cmdMemory;
    protected Iso15693ExtendedWrapper cmdHelper;
    protected ExtendedMultipleReadCommand cmdAccess;
    protected TagBlockReaderAlt sectorTag;
    protected int firstSector;
    protected int lastSector;

    protected TagSectorDevice sectorDevice;

    protected Iso15693Sectored(NfcTransport transport, byte[] uid, int firstSector, int lastSector) {
        super(transport, uid);
        addressMode = NfcTag.AddressMode.NON_ADDRESSED;
        cmdMemory = new VicinityCommand(transport, uid);
        cmdHelper = new Iso15693ExtendedWrapper(transport, uid);
        cmdAccess = new ExtendedMultipleReadCommand(transport, uid);
        sectorTag = new TagBlockReaderAlt(cmdAccess);
        // The TagReadCommand registered by Iso15693Tag stays in areaMap, so markDirty() still
        // reaches it as well as this reader.
        dataReader = new TagSimpleReadCommand(cmdMemory);
        this.uid = Arrays.copyOf(uid, uid.length);
        description = "ISO/IEC 15693";
        areaMap.register(sectorTag);
        areaMap.register(dataReader);
        this.firstSector = firstSector;
        this.lastSector = lastSector;

        // Gets cmdMemory rather than the tagCore or ioReader used by the parent classes.
        sectorDevice = new TagSectorDevice(cmdMemory, firstSector, lastSector);
        areaMap.register(sectorDevice);
    }

    /**
     * Sets the read limit and passes it on to the read commands
     * @param limit
     */
    @Override
    public void setReadLimit(int limit) {
        super.setReadLimit(limit);
        // Must follow super, which stores the new value in readLimit.
        cmdAccess.setMaxBlocks(readLimit);
    }

    @Override
    public int getCapacity() throws NfcException
    {
        // Capacity comes from the CC File read through cmdAccess, not from the parent's blockTag.
        return sectorTag.getCapacity();
    }

    /**
     * Gets the memory capacity of the tag
     * @return The maximum number of bytes available for storage on the tag
     * @throws NfcException
     */
    @Override
    public int getTotalSize() throws NfcException
    {
        // Uses this class's dataReader, so the block count comes from the two-byte last block
        // number of TagSimpleReadCommand.
        return getBlockCount() * getBlockBytes();
    }

}
