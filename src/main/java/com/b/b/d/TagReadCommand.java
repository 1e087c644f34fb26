package com.b.b.d;

import com.b.b.NfcException;
import com.b.b.NfcException.ErrorCode;
import com.lannenex.iso15693.Iso15693BlockCommands;

import java.util.Arrays;

public class TagReadCommand extends TagDataBase
{
    protected Iso15693BlockCommands reader;
    protected boolean hasCommandList = false;
    protected boolean hasFlag = false;
    protected byte[] commandList = new byte[4];

    public TagReadCommand(Iso15693BlockCommands reader)
    {
        this.reader = reader;
    }

    /**
     * Reads the tag data from the tag, or returns the cached data if it is loaded and clean
     * @return A byte array with the contents of the tag
     * @throws NfcException if something goes wrong
     */
    @Override
    public byte[] readResponse() throws NfcException {

        // When clean, the cached payload is returned without I/O and is reparsed as is.
        if (!loaded || dirty) {
            byte[] ret = reader.getSystemInfoDefault();

            // Byte 0 is the status, and zero means success. It is stripped so parseResponse sees
            // the flag byte first.
            if ((ret != null) && (ret[0] == 0)) {
                payload = Arrays.copyOfRange(ret, 1, ret.length);
            } else {
                throw new NfcException(ErrorCode.CMD_FAILED);
            }
        }
        return payload;
    }
}
