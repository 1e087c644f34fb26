/*
 * Reads system info through a VicinityCommand and parses it into the TagDataBase fields.
 * Iso15693Sectored uses it as its dataReader, so getBlockCount and getTotalSize follow the last
 * block number parsed here. readResponse fetches the reply and strips the status byte, then
 * TagDataBase.reload passes the result to parseResponse.
 */
package com.b.b.d;

import com.lannenex.core.HexUtils;
import com.b.b.NfcException;
import com.b.b.NfcException.ErrorCode;
import com.lannenex.iso15693.VicinityCommand;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Unlike TagDataBase, always reads a two-byte last block number whenever flag bit 0x04 is set.
 */
public class TagSimpleReadCommand extends TagDataBase
{
    private VicinityCommand reader;

    public TagSimpleReadCommand(VicinityCommand reader)
    {
        this.reader = reader;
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

        if ((flag & 0x04) == 4) {
            hasMemorySize = true;
            lastBlock = HexUtils.toUnsigned(buffer.get());
            // Low byte first: bytes 0x3F then 0x01 give 0x013F = 319, so getBlockCount returns
            // 320.
            lastBlock += HexUtils.toUnsigned(buffer.get()) << 8;
            // The low five bits hold the block size minus one, so 0x03 gives 4 bytes.
            blockSize = (buffer.get() & 0x1F) + 1;
        }
        else {
            hasMemorySize = false;
        }

        if ((flag & 0x08) == 8) {
            hasIcReference = true;
            icReference = buffer.get();
        }
        else {
            hasIcReference = false;
        }

        // push the data into the reader's buffer
        payload = buffer.array();
        // buffer.array() returns the whole wrapped array, so payload and length include the header
        // fields.
        length = payload.length;
    }

    @Override
    public byte[] readResponse() throws NfcException {

        // When loaded and clean, the cached payload is returned without contacting the tag.
        if (!loaded || dirty) {
            byte[] ret = reader.getSystemInfoDefault();

            // Status 0 means success. For example, a 15-byte reply leaves a 14-byte payload.
            if (ret[0] == 0) {
                payload = Arrays.copyOfRange(ret, 1, ret.length);
            }
            else {
                throw new NfcException(ErrorCode.CMD_FAILED);
            }
        }

        return payload;
    }
}
