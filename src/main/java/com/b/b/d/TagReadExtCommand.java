package com.b.b.d;

import com.lannenex.core.HexUtils;
import com.b.b.NfcException;
import com.b.b.NfcException.ErrorCode;
import com.lannenex.iso15693.Iso15693BlockCommands;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class TagReadExtCommand extends TagReadCommand
{
    public TagReadExtCommand(Iso15693BlockCommands reader)
    {
        super(reader);
    }

    @Override
    protected void parseResponse(byte[] data)
    {
        ByteBuffer buffer = ByteBuffer.wrap(data);

        // flags byte followed by the reversed 8 byte uid
        byte flag = buffer.get();
        buffer.get(uid, 0, 8);
        uid = HexUtils.reverse(uid);

        if ((flag & 0x01) == 1) {
            hasDsfid = true;
            dsfid = buffer.get();
        }
        else {
            hasDsfid = false;
        }

        if ((flag & 0x02) == 2) {
            hasAfi = true;
            afi = buffer.get();
        }
        else {
            hasAfi = false;
        }

        // Flags above 0x0F mean the extended reply, where the last block number takes 2 bytes
        if ((flag & 0xFF) > 0x0F) {
            if ((flag & 0x04) == 4) {
                hasMemorySize = true;
                lastBlock = buffer.get() & 0x00FF;
                // The second byte is the high byte, so the range is 0 to 65535.
                lastBlock += (buffer.get() & 0x00FF) << 8;
                blockSize = (buffer.get() & 0x1F) + 1;
            }
            else {
                hasMemorySize = false;
            }
        }
        else {
            if ((flag & 0x04) == 4) {
                hasMemorySize = true;
                lastBlock = HexUtils.toUnsigned(buffer.get());
                blockSize = (buffer.get() & 0x1F) + 1;
            }
            else {
                hasMemorySize = false;
            }
        }

        if ((flag & 0x08) == 8) {
            hasIcReference = true;
            icReference = buffer.get();
        }
        else {
            hasIcReference = false;
        }

        if ((flag & 0xFF) > 0x0F) {
            // The command list is only read if flags > 0x0F
            hasFlag = (data[0] & 0x10) == 0x10;
            if ((flag & 0x20) == 0x20) {
                hasCommandList = true;
                // Four bytes, reversed like the UID.
                buffer.get(commandList, 0, 4);
                commandList = HexUtils.reverse(commandList);
            } else {
                hasCommandList = false;
            }
        }

        // push the data into the reader's buffer
        payload = buffer.array();
        length = payload.length;
    }

    @Override
    public byte[] readResponse() throws NfcException {

        if (!loaded || dirty) {
            // Tries the extended request first and falls back to the plain one. Both go through
            // the same parser, and plain flags take the one-byte block number path.
            byte[] ret = reader.getExtendedSystemInfoDefault();

            if (ret == null || ret[0] != 0) {
                ret = reader.getSystemInfoDefault();

                if (ret == null || ret[0] != 0) {
                    throw new NfcException(ErrorCode.CMD_FAILED);
                }
            }

            // Strips the status byte so parseResponse sees the flag byte first.
            payload = Arrays.copyOfRange(ret, 1, ret.length);
        }

        return payload;
    }
}
