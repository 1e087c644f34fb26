/*
 * Builds configuration frames with the extended header: flags, a command code, 0x02, then the UID
 * at index 3 when addressed, then any block number. Each frame goes through the inherited
 * transceive, which raises an NfcException on an error response. The Default methods supply this
 * instance's requestFlags and stored UID.
 */
package com.lannenex.iso15693;

import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;

public class Iso15693ConfigCommands extends Iso15693BlockCommands {

    public Iso15693ConfigCommands(NfcTransport reader, byte uid[]) {
        this(reader, uid, (byte) 0x22, 4);
    }

    public Iso15693ConfigCommands(NfcTransport reader, byte uid[], byte requestFlags, int nbrOfBytesPerBlock) {
        super(reader, uid, requestFlags, nbrOfBytesPerBlock);
    }

    public byte[] enableEAS(byte flags, byte[] uid) throws NfcException {
        // With no parameter after the header, the frame is 11 bytes when addressed and 3 bytes
        // otherwise.
        int idx = getExtendedHeaderLength(flags);
        byte cmd[] = new byte[idx];
        cmd[0] = flags;
        cmd[1] = (byte) 0xA5;
        cmd[2] = 0x02;
        if (isAddressed(flags)) {
            // Copy the uid
            putUid(cmd, 3, uid);
        }
        return transceive("enableEAS", cmd);
    }

    public byte []readConfigDefault(byte blockNumber) throws NfcException {
        return readConfig(blockNumber, requestFlags, uid);
    }

    public byte[] readDynConfigDefault(byte blockNumber) throws NfcException {
        return readDynConfig(blockNumber, requestFlags, uid);
    }

    public byte[] readConfig(byte blockNumber, byte flags, byte[] uid) throws NfcException {
        // Example: flags 0x22 give idx 11 and a 12-byte frame with the UID at 3 to 10 and the
        // block at 11. Flags 0x02 give a 4-byte frame with the block at 3.
        int idx = getExtendedHeaderLength(flags);
        byte cmd[] = new byte[1+idx];
        cmd[0] = flags;
        cmd[1] = (byte) 0xA0;
        cmd[2] = 0x02;
        // Writing the block before the UID is harmless because putUid fills only indices 3 to 10,
        // all below idx.
        cmd[idx] = blockNumber;
        if (isAddressed(flags)) {
            // Copy the uid
            putUid(cmd, 3, uid);
        }
        return transceive("readConfig", cmd);
    }

    public byte[] fastReadDynConfigDefault(byte blockNumber) throws NfcException {
        // Sends the 0xCD frame of fastReadDynConfig, not the 0xAD frame of readDynConfig.
        return fastReadDynConfig(blockNumber, requestFlags, uid);
    }

    public byte[] readDynConfig(byte blockNumber, byte flags, byte[] uid) throws NfcException {
        int idx = getExtendedHeaderLength(flags);
        byte cmd[] = new byte[1+idx];
        cmd[0] = flags;
        // The layout is the same as readConfig; only this command code differs.
        cmd[1] = (byte) 0xAD;
        cmd[2] = 0x02;
        cmd[idx] = blockNumber;
        if (isAddressed(flags)) {
            // Copy the uid
            putUid(cmd, 3, uid);
        }
        return transceive("readDynConfig", cmd);
    }

    public byte[] fastReadDynConfig(byte blockNumber, byte flags, byte[] uid) throws NfcException {
        int idx = getExtendedHeaderLength(flags);
        byte cmd[] = new byte[1+idx];
        cmd[0] = flags;
        // The layout is the same as readConfig; only this command code differs.
        cmd[1] = (byte) 0xCD;
        cmd[2] = 0x02;
        cmd[idx] = blockNumber;
        if (isAddressed(flags)) {
            // Copy the uid
            putUid(cmd, 3, uid);
        }
        return transceive("fastReadDynConfig", cmd);
    }


}
