package com.lannenex.iso15693;

import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;

/**
 * Builds ISO15693 frames: flags byte, command code, the reversed 8-byte UID only when flag bit
 * 0x20 is set, then the parameters.
 */
public class Iso15693BlockCommands extends Iso15693Base {

    public Iso15693BlockCommands(NfcTransport _reader, byte uid[]) {
        // Default flags 0x22 set the addressed bit 0x20, so uid must be exactly 8 bytes or each
        // command throws BAD_PARAMETER.
        this(_reader, uid, (byte) 0x22, 4);
    }

    public Iso15693BlockCommands(NfcTransport _reader, byte uid[], byte flags, int nbrOfBytesPerBlock) {
        super(_reader, uid, flags, nbrOfBytesPerBlock);
    }

    //ISO commands



    /**
     * ISO15693 command : Get System Info
     * @return the raw response of the command
     * @throws NfcException if something went wrong
     */
    public byte [] getSystemInfoDefault() throws NfcException {
        // Uses the flags and UID copy stored at construction or by the setters.
        return getSystemInfo(requestFlags, uid);
    }

    /**
     * ISO15693 command : Read Single Block
     * @param blockNumber the block to read
     */
    public byte[] readSingleBlockDefault(byte blockNumber) throws NfcException {
        return readSingleBlock(blockNumber, requestFlags, uid);

    }

    /**
     * ISO15693 command : Read Multiple Blocks
     * @param blockNumber the first block to read
     * @param numberOfBlocks the number of blocks to read
     * @param flags the flags to use for command
     * @param uid the UID for the addressed or select mode
     * @return the multiple blocks response
     * @throws NfcException if something went wrong
     */
    public byte[] readMultipleBlocks(byte blockNumber, byte numberOfBlocks, byte flags, byte[] uid) throws NfcException {
        int idx = getHeaderLength(flags);
        // Header plus block number plus block count. Addressed: 12 bytes, with UID at 2..9, block
        // at 10 and count at 11. Otherwise 4 bytes.
        byte cmd[] = new byte[1 + 1 + idx];
        cmd[0] = flags;
        cmd[1] = 0x23;
        if (isAddressed(flags))
            putUid(cmd, 2, uid);
        cmd[idx++] = blockNumber;
        cmd[idx++] = numberOfBlocks;
        return transceive("readMultipleBlock", cmd);

    }

    /**
     * ISO15693 command : Read Single Block
     * @param blockNumber the block to read
     * @param flags the flags to use for command
     * @param uid the UID for the addressed or select mode
     * @return the response of the command
     */
    public byte[] readSingleBlock(byte blockNumber, byte flags, byte[] uid) throws NfcException {
        int idx = getHeaderLength(flags);
        byte cmd[] = new byte[1+idx];
        cmd[0] = flags;
        cmd[1] = 0x20;
        if (isAddressed(flags))
            putUid(cmd, 2, uid);
        // The block number is the last byte: index 10 when addressed, index 2 otherwise.
        cmd[idx] = blockNumber;
        return transceive("readSingleBlock", cmd);
    }

    /**
     * ISO15693 command : Get System Info
     * @param flags the flags to use for command
     * @param uid the UID for the addressed or select mode
     * @return the response of the command
     */
    public byte[] getSystemInfo(byte flags, byte[] uid) throws NfcException {
        // This command has no parameters, so the frame is only the header.
        byte cmd[] = new byte[getHeaderLength(flags)];
        cmd[0] = flags;
        cmd[1] = 0x2B;
        if (isAddressed(flags))
            putUid(cmd, 2, uid);
        return transceive("getSystemInfo", cmd);

    }


    ///////////////////// Extended commands /////////////
    public byte[] extendedReadSingleBlock(byte []blockNumber, byte flags, byte[] uid) throws NfcException {
        // The block number must be exactly two bytes.
        if (blockNumber == null || blockNumber.length != 2)
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);
        int idx = getHeaderLength(flags);
        byte cmd[] = new byte[idx + 2];
        cmd[0] = flags;
        cmd[1] = 0x30;
        if (isAddressed(flags)) {
            putUid(cmd, 2, uid);
        }
        // Element 1 is sent before element 0. For example {0x01, 0x02} goes out as 0x02, 0x01.
        cmd[idx++] = blockNumber[1];
        cmd[idx++] = blockNumber[0];
        return transceive("extendedReadSingleBlock", cmd);
    }

    public byte[] extendedReadMultipleBlock(byte []firstBlock, byte[] nbrOfBlocks, byte flags, byte[] uid) throws NfcException{
        if (firstBlock == null || firstBlock.length != 2)
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);

        if (nbrOfBlocks == null || nbrOfBlocks.length != 2)
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);

        int idx = getHeaderLength(flags);
        // The header plus four bytes: two for the first block and two for the count, each sent
        // with element 1 first.
        byte[] cmd = new byte[idx + firstBlock.length + nbrOfBlocks.length];
        cmd[0] = flags;
        cmd[1] = 0x33;
        if (isAddressed(flags)) {
            // Copy the uid
            putUid(cmd, 2, uid);
        }
        cmd[idx++] = firstBlock[1];
        cmd[idx++] = firstBlock[0];
        cmd[idx++] = nbrOfBlocks[1];
        cmd[idx++] = nbrOfBlocks[0];
        return transceive("extendedReadMultipleBlock", cmd);
    }

    public byte lockBlock(byte blockNumber, byte flags, byte[] uid) throws NfcException {
        int idx = getHeaderLength(flags);
        byte cmd[] = new byte[1+idx];
        cmd[0] = flags;
        cmd[1] = 0x22;
        if (isAddressed(flags))
            putUid(cmd, 2, uid);
        cmd[idx] = blockNumber;
       byte []ret =  transceive("lockBlock", cmd);
        // transceive throws on any nonzero first byte, so a value returned here is 0x00.
        return ret[0];
    }

    public byte[] getExtendedSystemInfoDefault() throws NfcException {
        return getExtendedSystemInfo((byte)0x7F);
    }

    public byte[] getExtendedSystemInfo(byte option) throws NfcException {
        return sendExtendedSystemInfo(option, requestFlags, uid);
    }
    public byte[] sendExtendedSystemInfo(byte requestInfoSelector, byte flags, byte[] uid)
            throws NfcException {
        // The selector sits at index 2, before the UID, so the UID starts at 3. Addressed: 11
        // bytes. Otherwise 3 bytes.
        byte cmd[] = new byte[getHeaderLength(flags)+1];
        cmd[0] = flags;
        cmd[1] = 0x3B;
        cmd[2] = requestInfoSelector;
        if (isAddressed(flags)) {
            putUid(cmd, 3, uid);
        }
        return transceive("extendedGetSystemInfo", cmd);
    }



}
