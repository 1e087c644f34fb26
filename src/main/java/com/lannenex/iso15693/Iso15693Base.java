/*
 * Provides the frame layout helpers and response checking shared by the ISO 15693 command classes.
 * A subclass builds a frame with the request flags in byte 0 and a command code in byte 1. It uses
 * isAddressed and the header-length methods to decide whether putUid inserts the UID. It then
 * sends the frame through transceive, which tags the call with the runtime class name and passes
 * the response to checkResponse. The stored UID, request flags and block size are per-instance
 * state that subclasses' default-argument methods read.
 */
package com.lannenex.iso15693;

import com.lannenex.core.HexUtils;
import com.b.b.NfcLog;
import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;

/**
 * Holds the transport, a copy of the UID, the request flags and the block size shared by
 * the command builders.
 */
public class Iso15693Base {
    protected byte[] uid;
    /**
     * The default 0x22 has bit 0x20 set, so frames are addressed, but every constructor overwrites
     * this value.
     */
    protected byte requestFlags = (byte) 0x22;
    protected NfcTransport transport;
    protected int blockSize;

    public Iso15693Base(NfcTransport reader, byte[] uid, byte requestFlags, int blockSize) {
        transport = reader;
        setUid(uid);
        this.requestFlags = requestFlags;
        this.blockSize = blockSize;
        // A zero block size is only logged; the object is still built and keeps 0.
        if (blockSize == 0)
            NfcLog.log("Error! Invalid nbrOfBytesPerBlock");
    }

    protected void checkResponse(byte[] ret) throws NfcException {
        // A null response passes without error. An empty array makes ret[0] throw, which
        // transceive turns into CMD_FAILED.
        if (ret != null && ret[0] != 0x00) {
            // A nonzero first byte with no second byte has no error code to map, so it gives
            // CMD_FAILED.
            if (ret.length < 2) {
                // Error when the returned data doesn't have enough length
                throw new NfcException(NfcException.ErrorCode.CMD_FAILED, ret);
            }
            throwError(ret);
        }
    }

    /**
     * The buffer must have room for 8 bytes from offset. The bytes written are those returned by
     * HexUtils.reverse(uid), not uid as given.
     */
    protected void putUid(byte[] buffer, int offset, byte [] uid) throws NfcException {
        if (uid == null || uid.length != 8) {
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);
        }
        byte[] buff = HexUtils.reverse(uid);
        System.arraycopy(buff, 0, buffer, offset, 8);
    }

    public byte[] transceive(String commandName, byte[] cmd) throws NfcException {
        byte[] ret;
        try {
            ret = transport.transceive(this.getClass().getSimpleName(), commandName, cmd);
            checkResponse(ret);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            throw new NfcException(NfcException.ErrorCode.CMD_FAILED);
        }
        return ret;
    }

    protected void throwError(byte[] ret) throws NfcException {

        // Always throws. For example, response {0x01, 0x12} gives ISO15693_BLOCK_IS_LOCKED, and an
        // unlisted code such as 0x04 gives INVALID_ERROR_CODE.
        switch (ret[1]) {
            case 0x01:
                throw new NfcException(NfcException.ErrorCode.ISO15693_CMD_NOT_SUPPORTED, ret);
            case 0x02:
                throw new NfcException(NfcException.ErrorCode.ISO15693_CMD_NOT_RECOGNIZED, ret);
            case 0x03:
                throw new NfcException(NfcException.ErrorCode.ISO15693_CMD_OPTION_NOT_SUPPORTED, ret);
            case 0x0F:
                throw new NfcException(NfcException.ErrorCode.CMD_FAILED, ret);
            case 0x10:
                throw new NfcException(NfcException.ErrorCode.ISO15693_BLOCK_NOT_AVAILABLE, ret);
            case 0x11:
                throw new NfcException(NfcException.ErrorCode.ISO15693_BLOCK_ALREADY_LOCKED, ret);
            case 0x12:
                throw new NfcException(NfcException.ErrorCode.ISO15693_BLOCK_IS_LOCKED, ret);
            case 0x13:
                throw new NfcException(NfcException.ErrorCode.ISO15693_BLOCK_PROGRAMMING_FAILED, ret);
            case 0x14:
                throw new NfcException(NfcException.ErrorCode.ISO15693_BLOCK_LOCKING_FAILED, ret);
            case 0x15:
                throw new NfcException(NfcException.ErrorCode.ISO15693_BLOCK_PROTECTED, ret);
            default:
                throw new NfcException(NfcException.ErrorCode.INVALID_ERROR_CODE, ret);
        }
    }


    public void setUid(byte[] uid) {
        // A null argument leaves the current UID in place. Otherwise a clone is stored, so later
        // edits to the caller's array do not reach frames.
        if (uid != null)
            this.uid = uid.clone();
    }

    public byte[] getUid() {
        // Returns the stored array itself, so writing to it changes the UID used by later
        // commands.
        return uid;
    }

    public byte getRequestFlags() {
        return requestFlags;
    }

    protected int getHeaderLength(byte flags) {
        int ret;
        // Example: flags 0x22 have bit 0x20 set, giving 10, so the first parameter goes at index
        // 10. Flags 0x02 give 2.
        if (isAddressed(flags))
            ret = 10; // FLAGS + CMD + 8*UID
        else
            ret = 2; // FLAGS + CMD

        return ret;
    }


    protected int getExtendedHeaderLength(byte flags) {
        // This is one byte longer than getHeaderLength, for the byte the config commands place
        // after the command code and before the UID.
        return isAddressed(flags) ? 11 : 3;
    }

    protected boolean isAddressed(byte flags) {
        return ((flags & 0x20) == 0x20);
    }

    public void setRequestFlags(byte requestFlags) {
        this.requestFlags = requestFlags;
    }

}
