/*
 * Adds to VicinityCommand a second command object built from the same transport, UID, flags and
 * block size. The default flags 0x2A set both bit 0x08 and bit 0x20.
 */
package com.lannenex.iso15693;

import com.b.b.NfcLog;
import com.lannenex.core.NfcTransport;

public class Iso15693ExtendedWrapper extends VicinityCommand {

    private ExtendedMultipleReadCommand extension;
    public Iso15693ExtendedWrapper(NfcTransport transport, byte[] uid) {
        this(transport, uid, (byte) 0x2A, 4);
    }

    public Iso15693ExtendedWrapper(NfcTransport transport, byte[] uid, byte requestFlags, int nbrOfBytesPerBlock) {
        super(transport, uid, requestFlags, nbrOfBytesPerBlock);
        // A missing 0x08 bit is only logged, and construction continues.
        if ((requestFlags & 0x08) == 0)
            NfcLog.log("Error! Flag PROTOCOL_FORMAT_EXTENSION is mandatory for this class");
        extension = new ExtendedMultipleReadCommand(transport, uid, requestFlags, nbrOfBytesPerBlock);
    }
}
