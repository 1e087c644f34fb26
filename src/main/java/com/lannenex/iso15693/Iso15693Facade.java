/*
 * Routes block locking and range reads to two delegates, each built from the same transport, UID,
 * flags and block size. setRequestFlags updates the flags in the facade and in both delegates, so
 * later calls stay consistent.
 */
package com.lannenex.iso15693;

import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;
import com.b.b.d.TagMemory;

public class Iso15693Facade  extends Iso15693Base {

    protected Iso15693BlockCommands blockCommands;
    private MultipleReadCommand extendedCommands;

    public Iso15693Facade(NfcTransport reader, byte uid[]) {
        this(reader, uid, (byte) 0x22, 4);
    }

    public Iso15693Facade(NfcTransport reader, byte uid[], byte requestFlags, int nbrOfBytesPerBlock) {
        super(reader, uid, requestFlags, nbrOfBytesPerBlock);
        // The delegates get their own UID copy here. A later setUid on the facade does not reach
        // blockCommands, but readRange passes the facade's UID.
        blockCommands = new Iso15693BlockCommands(reader, uid, requestFlags, nbrOfBytesPerBlock);
        extendedCommands = new MultipleReadCommand(reader, uid, requestFlags, nbrOfBytesPerBlock);
    }

    public byte lockBlock(byte blockNumber, byte flags, byte[] uid) throws NfcException {
        return blockCommands.lockBlock(blockNumber, flags, uid);
    }

    public TagMemory readRange(int offset, int length) throws NfcException {
        // The facade's current requestFlags and UID are read on every call, so setUid or
        // setRequestFlags on the facade takes effect here.
        return extendedCommands.readBlocks(offset, length, requestFlags, uid);
    }

   public void setReadLimit(int limit) {
       // The limit is forwarded unchanged to the delegate's setMaxBlocks.
       extendedCommands.setMaxBlocks(limit);
   }

    @Override
    public void setRequestFlags(byte requestFlags) {
        this.requestFlags = requestFlags;
        blockCommands.setRequestFlags(requestFlags);
        extendedCommands.setRequestFlags(requestFlags);
    }
}
