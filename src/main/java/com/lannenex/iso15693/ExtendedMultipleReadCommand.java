package com.lannenex.iso15693;

import com.lannenex.core.HexUtils;
import com.b.b.NfcException;
import com.b.b.NfcLog;
import com.lannenex.core.NfcTransport;
import com.b.b.d.TagMemory;

import java.util.Arrays;

/**
 * ISO 15693 READ command with two-byte block addresses.
 * 
 * The class provides support for reading many blocks with a single ISO 15693 command,
 * or using many READ_SINGLE_BLOCK commands for tags without support for a
 * READ MULTIPLE command.
 */
public class ExtendedMultipleReadCommand extends Iso15693Base {

    /**
     * Whether the tag accepts the multiple read. readBlocks only moves it out of
     * INFORMATION_NOT_AVAILABLE_YET, never back.
     */
    protected enum SupportState {
        INFORMATION_NOT_AVAILABLE_YET,
        COMMAND_SUPPORTED,
        COMMAND_NOT_SUPPORTED
    }

    /**
     * Cap per multiple read. It is also held to 32 in readBlocks regardless of this value.
     */
    private int maxBlocks = 32;
    private SupportState commandSupport = SupportState.INFORMATION_NOT_AVAILABLE_YET;
    private VicinityCommand vicinityCommand;

    /**
     * Create a new ExtendedMultipleReadCommand.
     * @param transport Communication interface
     * @param uid Unique identifier of the tag
     * @param requestFlags Parameters to be used during interrogation
     * @param blockSize Number of bytes in one memory block
     */
    public ExtendedMultipleReadCommand(
    		NfcTransport transport,
    		byte[] uid,
    		byte requestFlags,
    		int blockSize) {

        super(
                transport,
                uid,
                requestFlags,
                blockSize);

        // A missing 0x08 flag is only logged. Construction continues.
        if ((requestFlags & 8) == 0)
        {
            NfcLog.log("Error! Flag PROTOCOL_FORMAT_EXTENSION is mandatory for this class");
        }
        
        // All wire requests go through this object, always with two-byte addresses.
        this.vicinityCommand = new VicinityCommand(transport, uid, requestFlags, blockSize);
    }
    
    /**
     * Create a new ExtendedMultipleReadCommand with default parameters.
     * @param transport Communication interface
     * @param uid Unique identifier of the tag
     */
    public ExtendedMultipleReadCommand(
    		NfcTransport transport,
    		byte[] uid) {

        // Flags 42 include bit 0x08, so the default passes the check above.
        this(transport, uid, (byte) 42, 4);
    }

    private boolean isCommandSupported() {

        return this.commandSupport != SupportState.COMMAND_NOT_SUPPORTED;
    }

    /**
     * Worked example: a 256-byte transport maximum and 5-byte records give (256 - 1) / 5 = 51
     * blocks before the cap is applied.
     */
    private int computeMaxBlocks(int blockWithReplySize) {
        int safeMaxBlocks;
        // one byte of the response is taken by the response flags
        safeMaxBlocks = (transport.getMaxTransceiveLength() -1) / blockWithReplySize;
        return Math.min(safeMaxBlocks, this.maxBlocks);
    }

    /**
     * Returns numberOfBlocks * blockReplySize bytes with each response flag removed. Blocks with a
     * null reply stay 0xff.
     */
    private byte[] readBlocksIndividually(int firstBlock,
                                          int numberOfBlocks,
                                          byte flags,
                                          byte[] uid) throws NfcException {

        byte[] blockResponseRaw;
        byte[] responseData;
        int blockReplySize = this.blockSize;
        if ((flags & 0x40) == 0x40) {

            // one extra byte per block is returned when this flag is set
            blockReplySize += 1;
        }

        responseData = new byte[numberOfBlocks * blockReplySize];
        Arrays.fill(responseData, (byte) 0xff);

        for (int iBlock=0; iBlock < numberOfBlocks; iBlock++) {

            try {

                blockResponseRaw = this.readSingleBlock(firstBlock + iBlock, flags, uid);
                if (blockResponseRaw != null)

                    // discard response flag from the block reply
                    System.arraycopy(
                            blockResponseRaw,
                            1,
                            responseData,
                            iBlock * blockReplySize,
                            blockReplySize);

            } catch (NfcException ee) {

                // The error carries only the complete blocks read before the failure, or null if
                // the first block failed.
                byte[] pipedResponse = null;

                // pass the blocks read so far along with the error
                if (iBlock>0) {
                    pipedResponse = new byte[blockReplySize * iBlock];
                    System.arraycopy(responseData, 0, pipedResponse, 0, pipedResponse.length);
                }

                throw new NfcException(ee.getErrorCode(), pipedResponse);
            }
        }

        return responseData;
    }

    /**
     * Returns the raw reply including its leading response flag. The count is sent as
     * numberOfBlocks - 1.
     */
    private byte[] readMultipleBlocks(int firstBlock,
                                           int numberOfBlocks,
                                           byte flags,
                                           byte[] uid) throws NfcException {

        byte[] responseData;

        if (numberOfBlocks <= 0 || firstBlock < 0)
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);
        
        // Ranges ending above 0xffff are refused.
        if (firstBlock + numberOfBlocks <= 0xffff) {

            responseData = this.vicinityCommand.readMultipleBlockVicinity(
            		HexUtils.intToBytes(firstBlock),
                    (byte) ((numberOfBlocks - 1) & 0xff),
                    flags,
                    uid);

        } else
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);

        return responseData;
    }

    /**
     * Read multiple blocks with a single READ_MULTIPLE_BLOCKS interrogation,
     * or many READ_SINGLE_BLOCKS commands if READ MULTIPLE is not supported,
     * using the default request flags and UID.
     * @param firstBlock Address of the first block to read from
     * @param numberOfBlocks Number of blocks to read
     * @return the data read from the blocks
     */
    public TagMemory readBlocks(int firstBlock,
                                int numberOfBlocks) throws NfcException{
    	
    	// Uses the instance request flags and UID.
    	return readBlocks(firstBlock, numberOfBlocks, requestFlags, uid);
    }
    /**
     * Read multiple blocks with a single READ_MULTIPLE_BLOCKS interrogation,
     * or many READ_SINGLE_BLOCKS commands if READ MULTIPLE is not supported.
     * @param firstBlock Address of the first block to read from
     * @param numberOfBlocks Number of blocks to read
     * @param flags request flags defined in the base class
     * @param uid unique identifier
     * @return the data read from the blocks
     */
    public TagMemory readBlocks(int firstBlock,
                                int numberOfBlocks,
                                byte flags,
                                byte[] uid) throws NfcException {

        byte[] blockResponseRaw;
        byte[] responseData;
        byte[] tagResponse = null;
        int blockOffset = 0;
        int blockReplySize = this.blockSize;
        int maxBlocks;
        if ((flags & 0x40) == 0x40) {

            // one extra byte per block is returned when this flag is set
            blockReplySize++;
        }

        // Holds blockReplySize bytes per block with the flags removed. Blocks with a null reply
        // stay 0xff.
        responseData = new byte[numberOfBlocks * blockReplySize];
        Arrays.fill(responseData, (byte) 0xff);

        // don't let the response length exceed what the transport can receive
        maxBlocks = computeMaxBlocks(blockReplySize);

        while (blockOffset < numberOfBlocks) {

            int crtFirstBlock = firstBlock + blockOffset;
            int blocksLeft = numberOfBlocks - blockOffset;
            // Keeps the chunk size after a failed multiple read, so the fallback re-reads the same
            // blocks.
            int blocksToRead = 1;
            boolean singleReadsUsed = true;

            // A single remaining block always uses READ_SINGLE_BLOCK.
            if (this.isCommandSupported() && blocksLeft > 1) {

                try {

                    blocksToRead = Math.min(maxBlocks, blocksLeft);
                    // Never more than 32 blocks per request, even if setMaxBlocks was given a
                    // larger value.
                    blocksToRead = Math.min(blocksToRead, 32);

                    blockResponseRaw = this.readMultipleBlocks(crtFirstBlock,
                                                               blocksToRead,
                                                               flags,
                                                               uid);

                    // Reached only after the multiple read returned without throwing.
                    singleReadsUsed = false;

                    if (blockResponseRaw != null)

                        // discard response flag byte from the received data...
                        System.arraycopy(
                                blockResponseRaw,
                                1,
                                responseData,
                                blockOffset * blockReplySize,
                                blocksToRead * blockReplySize);

                    blockOffset += blocksToRead;

                    if (this.commandSupport == SupportState.INFORMATION_NOT_AVAILABLE_YET)
                    {
                    	this.commandSupport = SupportState.COMMAND_SUPPORTED;
                    }

                } catch (NfcException ee) {

                    // Only these errors, seen before any success, disable multiple reads for later
                    // calls. Other errors fall back for this chunk only.
                    if ((ee.getErrorCode() == NfcException.ErrorCode.ISO15693_CMD_NOT_SUPPORTED ||
                            ee.getErrorCode() == NfcException.ErrorCode.TAG_NOT_IN_THE_FIELD) &&

                            this.commandSupport == SupportState.INFORMATION_NOT_AVAILABLE_YET)

                        this.commandSupport = SupportState.COMMAND_NOT_SUPPORTED;
                }
            }

            if (singleReadsUsed) {

                // read a single block at a time
                tagResponse = this.readBlocksIndividually(crtFirstBlock,
                                                          blocksToRead,
                                                          flags,
                                                          uid);

                if (tagResponse == null) {

                    throw new NfcException(NfcException.ErrorCode.CMD_FAILED);

                } else if (tagResponse.length / blockReplySize != blocksToRead) {
                    
                	throw new NfcException(NfcException.ErrorCode.CMD_FAILED, tagResponse);
                }

                System.arraycopy(
                        tagResponse,
                        0,
                        responseData,
                        blockOffset * blockReplySize,
                        tagResponse.length);

                blockOffset += tagResponse.length / blockReplySize;
            }
        }

        // Reached only when zero blocks were requested.
        if (blockOffset == 0)
            throw new NfcException(NfcException.ErrorCode.CMD_FAILED);

        TagMemory memory = new TagMemory(blockOffset, this.blockSize);

        // With the 0x40 flag, each record's first byte goes to memory.blockStatus and its remaining
        // blockSize bytes to memory.memory.
        if ((flags & 0x40) == 0x40) {

            for (int iBlock=0; iBlock<blockOffset; ++iBlock) {

                memory.blockStatus[iBlock] = responseData[iBlock * blockReplySize];
                System.arraycopy(
                        responseData,
                        iBlock * blockReplySize + 1,
                        memory.memory,
                        iBlock * this.blockSize,
                        this.blockSize);
            }

        } else {

            System.arraycopy(
                    responseData,
                    0,
                    memory.memory,
                    0,
                    memory.memory.length);
        }

        return memory;
    }

    /**
     * Set the limit for blocks in multiple-block-read operations
     * @param maxBlocks the maximum number of blocks in a single response
     */
    public void setMaxBlocks(int maxBlocks) {

        // Not validated. It is read when readBlocks starts and lowered by the transport limit.
        this.maxBlocks = maxBlocks;
    }

    /**
     * Read single block at specified address
     * @param blockAddress Address of the block to read from
     * @param flags Request flags
     * @param uid   Physical unique identifier of the tag
     * @return data read from the block
     */
    public byte[] readSingleBlock(int blockAddress,
                                  byte flags,
                                  byte[] uid) throws NfcException {

        // invalid arguments?
        if (blockAddress < 0 || blockAddress > 0xffff)
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);

        // Always the two-byte address form, even for addresses at or below 0xff.
        return this.vicinityCommand.readSingleBlockVicinity(
                HexUtils.intToBytes(blockAddress),
                flags,
                uid);
    }
}
