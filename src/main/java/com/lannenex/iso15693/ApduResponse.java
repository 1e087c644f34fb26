package com.lannenex.iso15693;

import com.b.b.NfcException;

import java.util.Arrays;

/**
 * Status word check of an APDU reply.
 */
public class ApduResponse {

    /**
     * @param reply the reply, ending with the status word
     * @throws NfcException CMD_FAILED unless the reply ends with 0x90 0x00
     */
    public static void check(byte[] reply) throws NfcException {
        if (reply == null || reply.length < 2
                || !Arrays.equals(Arrays.copyOfRange(reply, reply.length - 2, reply.length), ReaderHolder.successStatus)) {
            throw new NfcException(NfcException.ErrorCode.CMD_FAILED, reply);
        }
    }
}
