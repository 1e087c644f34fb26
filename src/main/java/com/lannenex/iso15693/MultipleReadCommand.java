package com.lannenex.iso15693;

import com.lannenex.core.HexUtils;
import com.b.b.NfcException;
import com.b.b.NfcLog;
import com.lannenex.core.NfcTransport;
import com.b.b.d.TagMemory;

import java.util.Arrays;

/** 
 * Multiple ISO 15693 READ commands.
 * 
 * The class provides support for reading multiple blocks with a single ISO 15693
 * READ_MULTIPLE_BLOCKS command, if necessary reverting on many READ_SINGLE_BLOCK
 * commands.
 */
public class MultipleReadCommand extends Iso15693Base {

    /**
     * Whether the tag accepts READ_MULTIPLE_BLOCKS. readBlocks changes this only while it is
     * INFORMATION_NOT_AVAILABLE_YET, so the first conclusive outcome holds for the life of the
     * instance.
     */
    protected enum SupportState {
        INFORMATION_NOT_AVAILABLE_YET,
        COMMAND_SUPPORTED,
        COMMAND_NOT_SUPPORTED
    }

    /**
     * Upper limit for one multiple-block read. computeMaxBlocks lowers it further when the
     * transport cannot receive that many bytes.
     */
    private int maxBlocks = 32;
    private SupportState commandSupport = SupportState.INFORMATION_NOT_AVAILABLE_YET;
    private SupportState initialSupport = SupportState.INFORMATION_NOT_AVAILABLE_YET;
    /**
     * Does the actual wire encoding. setRequestFlags keeps its flags in step with this object.
     */
    private Iso15693BlockCommands standardCommand;

    public MultipleReadCommand(NfcTransport transport,
                               byte[] uid,
                               byte requestFlags,
                               int blockSize) {

        super(transport, uid, requestFlags, blockSize);
        this.standardCommand = new Iso15693BlockCommands(transport, uid, requestFlags, blockSize);
    }

    private boolean isCommandSupported() {

        return this.commandSupport != SupportState.COMMAND_NOT_SUPPORTED;
    }

    /**
     * Worked example: a transport maximum of 256 bytes and 5-byte block records give (256 - 1) / 5
     * = 51 blocks, so the default cap of 32 applies.
     */
    private int computeMaxBlocks(int blockWithReplySize) {
        int safeMaxBlocks;
        // one byte of the response is taken by the response flags
        safeMaxBlocks = (transport.getMaxTransceiveLength() - 1) / blockWithReplySize;
        // At least one block per read, so that every pass advances.
        return Math.max(1, Math.min(safeMaxBlocks, this.maxBlocks));
    }

    /**
     * Reads the blocks one READ_SINGLE_BLOCK at a time. It returns numberOfBlocks * blockReplySize
     * bytes, with the response flag of each reply removed.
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
        // A block whose reply is null keeps these 0xff bytes instead of failing the read.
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

                // On failure the error carries only the complete blocks read so far. For example,
                // 5-byte records failing at block 3 pass 15 bytes. It passes null when the first
                // block fails.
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
     * Sends one READ_MULTIPLE_BLOCKS and returns the raw reply with its leading response flag
     * still in place. Any reply of the wrong size is rejected here.
     */
    private byte[] readMultipleBlocks(int firstBlock,
                                           int numberOfBlocks,
                                           byte flags,
                                           byte[] uid) throws NfcException {

        byte[] responseData;
        int expectedReplyLength;

        // invalid arguments?
        if (numberOfBlocks <= 0 || firstBlock < 0)
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);

        // For example, 4 blocks of 4 bytes expect 4 * 4 + 1 = 17 bytes, or 21 when the 0x40 flag
        // adds one byte per block.
        expectedReplyLength = numberOfBlocks * this.blockSize + 1;

        // one byte response flag + one extra byte per block when the flag is set
        if ((flags & 0x40) == 0x40)

            expectedReplyLength += numberOfBlocks;

        // One-byte addresses are used while the range ends at or below 0xff, two-byte addresses up
        // to 0xffff, and anything higher is refused. The count goes out as numberOfBlocks - 1.
        if (firstBlock + numberOfBlocks - 1 <= 0xff) {

            // 1-byte addresses used for normal-range items
            responseData = this.standardCommand.readMultipleBlocks((byte) (firstBlock & 0xff),
                                                                   (byte) ((numberOfBlocks - 1) & 0xff),
                                                                   flags,
                                                                   uid);

        } else if (firstBlock + numberOfBlocks - 1 <= 0xffff) {

            // 2-byte addresses used to reach extended memory
            responseData = this.standardCommand.extendedReadMultipleBlock(HexUtils.intToBytes(firstBlock),
                                                                   HexUtils.intToBytes(numberOfBlocks - 1),
                                                                   flags,
                                                                   uid);
        } else
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);


        // readBlocks catches this CMD_FAILED and re-reads the same chunk block by block. It does
        // not mark the command as unsupported.
        if (responseData == null || responseData.length != expectedReplyLength) {

            NfcLog.log("Incorrect response length!");
            throw new NfcException(NfcException.ErrorCode.CMD_FAILED, responseData);
        }

        return responseData;
    }

    /**
     * Read multiple blocks with a single READ_MULTIPLE_BLOCKS interrogation,
     * or many READ_SINGLE_BLOCKS commands if READ MULTIPLE is not supported.
     * @param firstBlock Address of the first block to read from
     * @param numberOfBlocks Number of blocks to read
     * @param flags request flags defined in the base class
     * @param uid unique identifier of the tag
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

        // The result buffer holds blockReplySize bytes per block with response flags already
        // removed. Blocks whose reply is null stay 0xff.
        responseData = new byte[numberOfBlocks * blockReplySize];
        Arrays.fill(responseData, (byte) 0xff);

        // don't let the response length exceed what the transport can receive
        maxBlocks = computeMaxBlocks(blockReplySize);

        // Each pass either advances blockOffset or throws. Passes with a multiple read fall back
        // to single reads within the same pass.
        while (blockOffset < numberOfBlocks) {

            int crtFirstBlock = firstBlock + blockOffset;
            int blocksLeft = numberOfBlocks - blockOffset;
            // Stays 1 when a multiple read is not attempted. Otherwise it keeps the chunk size set
            // below, so a failed multiple read falls back over exactly the same blocks.
            int blocksToRead = 1;
            boolean singleReadsUsed = true;

            // A single remaining block always uses READ_SINGLE_BLOCK.
            if (this.isCommandSupported() && blocksLeft > 1) {

                try {

                    blocksToRead = Math.min(maxBlocks, blocksLeft);

                    blockResponseRaw = this.readMultipleBlocks(crtFirstBlock,
                                                               blocksToRead,
                                                               flags,
                                                               uid);

                    // Reached only after readMultipleBlocks returned without throwing.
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

                    // Only the first success records support, and only while nothing is known yet.
                    if (this.commandSupport == SupportState.INFORMATION_NOT_AVAILABLE_YET)

                        this.commandSupport = SupportState.COMMAND_SUPPORTED;

                } catch (NfcException ee) {

                    // Only these two errors, seen before any success, turn multiple reads off for
                    // later calls. Other errors fall back to single reads for this chunk only.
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

                // A reply of the wrong block count is rejected with the partial data attached.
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

        // blockOffset equals numberOfBlocks here, since any shortfall has already thrown.
        TagMemory memory = new TagMemory(blockOffset, this.blockSize);

        // With the 0x40 flag, each record is one extra byte followed by blockSize data bytes.
        // Without it the records are already contiguous block data.
        if ((flags & 0x40) == 0x40) {

            for (int iBlock=0; iBlock<blockOffset; ++iBlock) {

                // The first byte of every record goes to memory.blockStatus and the rest to
                // memory.memory.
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

        // Not validated. It takes effect on the next readBlocks call, where the transport limit
        // may lower it further.
        this.maxBlocks = maxBlocks;
    }

    /**
     * Read single block at specified address
     * @param blockAddress Address of the block to read from
     * @return data read from the block
     */
    public byte[] readSingleBlock(int blockAddress,
                                  byte flags,
                                  byte[] uid) throws NfcException {

        // invalid arguments?
        if (blockAddress < 0 || blockAddress > 0xffff)
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);

        // Addresses above 0xff need the two-byte form. Lower addresses use the one-byte form.
        if (blockAddress > 0xff) {

            return this.standardCommand.extendedReadSingleBlock(
                    HexUtils.intToBytes(blockAddress),
                    flags,
                    uid);
        }

        return this.standardCommand.readSingleBlock(
                (byte) (blockAddress & 0xff),
                flags,
                uid);
    }
    
    /**
     * Forwards the flags so that the wrapped command encodes requests with the same flags.
     */
    @Override
    public void setRequestFlags(byte requestFlags)
    {
    	this.requestFlags = requestFlags;
    	this.standardCommand.setRequestFlags(requestFlags);
    }
}
