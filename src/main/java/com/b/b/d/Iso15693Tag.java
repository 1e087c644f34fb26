package com.b.b.d;

import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;
import com.lannenex.iso15693.Iso15693ConfigCommands;

public class Iso15693Tag extends NfcType5Tag
{
    protected Iso15693ConfigCommands tagCore;
    protected TagDataBase dataReader;

    /**
     * Creates the tag object
     * @param transport A {@link NfcTransport} implementation for the tag
     * @param uid UID of the tag
     */
    public Iso15693Tag(NfcTransport transport, byte[] uid)
    {
        super(transport, uid);
        tagName = "Iso15693/NFC Type 5 Tag";
        tagCore = new Iso15693ConfigCommands(transport, uid);
        dataReader = new TagReadCommand(tagCore);
        // Registering it lets NfcType5Tag.markDirty() also invalidate the cached system info.
        areaMap.register(dataReader);
    }

    /**
     * Gets the number of blocks available on the tag
     * @return The number of blocks
     * @throws NfcException
     */
    @Override
    public int getBlockCount() throws NfcException
    {
        // Adds one to the last block number. For example, 63 gives 64 blocks. With no memory size
        // in the response, the value stays 0 and this returns 1.
        return (dataReader.getLastBlock()+1);
    }

    /**
     * Gets the memory capacity of the tag
     * @return The maximum number of bytes available for storage on the tag
     * @throws NfcException
     */
    @Override
    public int getTotalSize() throws NfcException
    {
        // For example, 64 blocks of 4 bytes gives 256.
        return getBlockCount() * getBlockBytes();
    }
}
