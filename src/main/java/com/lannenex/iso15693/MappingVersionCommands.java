package com.lannenex.iso15693;

import com.lannenex.core.HexUtils;
import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * APDU commands to activate the mapping application, select a file and read binary data.
 */
public class MappingVersionCommands {

    /**
     * Static, so one lock is shared by every instance.
     */
    public static final Lock sharedLock = new ReentrantLock();

    private NfcTransport reader;
    protected int readLimit;
    protected int writeLimit;


    public MappingVersionCommands(NfcTransport reader, int readLimit, int writeLimit) {
        this.reader = reader;
        this.readLimit = readLimit;
        this.writeLimit = writeLimit;
    }
    public void setReadLimit(int readLimit) {
        // Can only lower the limit, never raise it.
        this.readLimit = Math.min(readLimit, this.readLimit);
    }

    public byte[] activateMappingVersion2() throws NfcException {
        // Select application by AID, mapping version 2
        byte []apdu = {(byte)0x00, (byte)0xA4, (byte)0x04, (byte)0x00, (byte)0x07, (byte)0xD2, (byte)0x76, (byte)0x00, (byte)0x00, (byte)0x85, (byte)0x01, (byte)0x01, (byte)0x00};

        byte[] ret;
        try {
            // Any failure, including a bad status word, is reported as CMD_FAILED.
            ret = transceive("Activate application MappingVersion2", apdu);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new NfcException(NfcException.ErrorCode.CMD_FAILED);
        }
        return ret;
    }

    public byte[] activateMappingVersion1() throws NfcException {
        // Select application by AID, mapping version 1
       byte []apdu = {(byte)0x00, (byte)0xA4, (byte)0x04, (byte)0x00, (byte)0x07, (byte)0xD2, (byte)0x76, (byte)0x00, (byte)0x00, (byte)0x85, (byte)0x01, (byte)0x00};
        byte[] ret;
        try {
            ret = transceive("Activate application MappingVersion1", apdu);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new NfcException(NfcException.ErrorCode.CMD_FAILED);
        }
        return ret;
    }

    public void setWriteLimit(int writeLimit) {
        // Can only lower the limit, never raise it.
        this.writeLimit = Math.min(writeLimit, this.writeLimit);
    }

    // Activate the mapping, falling back to version 1 if version 2 fails
    public byte[] activateMapping() throws NfcException {
        byte []ret = null;
        try {
            // Any failure of version 2 falls back to version 1. A failure there propagates to the
            // caller.
            ret = activateMappingVersion2();
        } catch(NfcException ex) {
            ret = activateMappingVersion1();
        }
        return ret;
    }
    public byte[] selectFile(int fileId) throws NfcException {
        byte []fileidRaw = HexUtils.intToBytes(fileId);
        // Five header bytes plus as many bytes as HexUtils.intToBytes returns for fileId. Lc
        // records that count.
        byte apdu[] = new byte[5+fileidRaw.length];
        apdu[0] = (byte)0x00;
        apdu[1] = (byte)0xA4; // Select file
        apdu[2] = (byte)0x00;
        apdu[3] = (byte)0x0C;
        apdu[4] = (byte)fileidRaw.length; // Lc = length of the file id
        System.arraycopy(fileidRaw, 0, apdu, 5, fileidRaw.length);
        byte[] ret;
        try {
            ret = transceive("SelectFile 0x" + HexUtils.toHexString(fileId), apdu);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new NfcException(NfcException.ErrorCode.CMD_FAILED);
        }
        return ret;
    }

    /**
     * Read binary command.
     * @param paramP1 high byte of the offset
     * @param paramP2 low byte of the offset
     * @param length the number of bytes to read, at most readLimit
     * @return the raw response including the status word
     * @throws NfcException if the length is too big or the command failed
     */
    public byte[] readBinary(byte paramP1, byte paramP2, byte length) throws NfcException {
        // The length is compared unsigned, so (byte)0xFF counts as 255, not -1.
        if (HexUtils.toUnsigned(length) > readLimit) {
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);
        }
        final byte apdu[] = {(byte)0x00, (byte)0xB0, paramP1, paramP2, length };
        byte[] ret;
        try {
            ret = transceive("readBinary", apdu);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new NfcException(NfcException.ErrorCode.CMD_FAILED);
        }
        return ret;
    }


    /**
     * Reads lengthToRead bytes from offset in chunks of at most readLimit bytes.
     * @param offset the offset of the first byte to read
     * @param lengthToRead the number of bytes to read
     * @return the bytes read, or null if lengthToRead is not positive
     * @throws NfcException if a read failed
     */

    public byte[] readChunked(int offset, int lengthToRead) throws NfcException {
        byte[] ret = null;
        int remainLengthToRead = lengthToRead;
        int currentOffset = offset;
        while(remainLengthToRead > 0) {
            int readAmount;
            // Le is one byte, so a chunk is at most 255 bytes whatever the limit.
            if (remainLengthToRead > Math.min(readLimit, 0xFF))
                readAmount = Math.min(readLimit, 0xFF);
            else
                readAmount = remainLengthToRead;
            // The offset is split into P1, the high byte, and P2, the low byte. For example 0x0123
            // gives P1 0x01 and P2 0x23. Bits above 16 are dropped.
            byte responseRaw[] = readBinary((byte)((currentOffset >> 8) & 0xFF),(byte)(currentOffset & 0xFF), (byte)(readAmount & 0xFF));
            if (ret == null) {
                // Allocated only after the first read. A lengthToRead of zero or less returns
                // null.
                ret = new byte[ lengthToRead];
            }

            // The trailing two status bytes are dropped. Example: offset 0x10, 300 bytes,
            // readLimit 255 gives 255 bytes at 0x10, then 45 at 0x10F copied to index 255.
            System.arraycopy(responseRaw, 0, ret, currentOffset-offset, responseRaw.length-2); // Dismiss ret code 90 00
            currentOffset += readAmount;
            remainLengthToRead -= readAmount;
        }
        return ret;
    }

    public byte[] transceive(String commandName, byte[] cmd) throws NfcException {
        byte[] ret;
        ret = reader.transceive(this.getClass().getSimpleName(), commandName, cmd);
        // In the transparent modes the status word is not checked, so callers get the raw
        // response.
        if (reader.getMode() != NfcTransport.TransportMode.ISO14443A_TRANSPARENT && reader.getMode() != NfcTransport.TransportMode.ISO14443B_TRANSPARENT) {
            ApduResponse.check(ret);
        }
        return ret;
    }

}
