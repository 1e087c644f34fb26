package com.b.b.d;

import com.b.b.NfcException;
import com.b.b.NfcException.ErrorCode;
import com.b.b.NfcLog;
import com.lannenex.iso15693.ExtendedMultipleReadCommand;

import java.nio.ByteBuffer;

public class TagBlockReaderAlt extends TagBase
{
    protected ExtendedMultipleReadCommand reader;
    private boolean pending = true;

    public TagBlockReaderAlt(ExtendedMultipleReadCommand reader)
    {
        this.reader = reader;
    }

    /**
     * Reads the CC File from the tag
     * Returns the cached CC File if it is loaded and clean.
     * @return A byte array with the contents of the CC File
     * @throws NfcException if something goes wrong
     */
    @Override
    public byte[] readCcFile() throws NfcException
    {
        byte[] cc;

        if (loaded && !dirty) {
            // A clean cache is rebuilt from the parsed fields with no tag I/O.
            cc = buildCcBytes();
        }
        else {
            // read block 0
            byte[] ccBlocks = reader.readBlocks(0,1).memory;

            if (ccBlocks.length < 4) {
                throw new NfcException(ErrorCode.INVALID_DATA);
            }

            // Block size is taken from the first read only. Later reads assume the same size.
            if (blockSize == 0) {
                blockSize = ccBlocks.length;
                NfcLog.debug("mBlockSize = " + blockSize);
            }

            // Only the 0xE1 and 0xE2 magic bytes are accepted. Anything else throws, carrying the
            // raw block.
            if ((ccBlocks[0] == (byte) 0xE1) || (ccBlocks[0] == (byte) 0xE2))
            {
                if (ccBlocks[2] == 0) {
                    length = 8;
                } else {
                    length = 4;
                }

                ByteBuffer buffer = ByteBuffer.allocate(length);
                // With blocks larger than the CC File, only the first length bytes are copied.
                // Example: 8 of a 16-byte block.
                buffer.put(ccBlocks, 0, Math.min(blockSize, length));

                // With 4-byte blocks and an 8-byte CC File, the second half comes from block 1.
                if (blockSize < length) {
                    ccBlocks = reader.readBlocks(1, 1).memory;
                    buffer.put(ccBlocks, 0, blockSize);
                }

                // This does not clear dirty; only reload() does that after this returns.
                parseCcFile(buffer.array());
                cc = buffer.array();
            } else {
                throw new NfcException(ErrorCode.INVALID_CCFILE, ccBlocks);
            }
        }
        return cc;
    }
}
