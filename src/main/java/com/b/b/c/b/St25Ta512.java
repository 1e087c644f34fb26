package com.b.b.c.b;

import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;

public class St25Ta512 extends St25Common
{
    /**
     * Creates the tag object
     * @param transport A {@link NfcTransport} implementation for the tag
     * @param uid UID of the tag
     * @throws NfcException if anything goes wrong with the {@link NfcTransport} interface
     */
    public St25Ta512(NfcTransport transport, byte[] uid) throws NfcException {
        super(transport, uid);
        // Assigned after super() returns; this part declares 64 instead of the 256 used by the 02k
        // parts.
        tagName = "ST25TA512";
        memorySize = 64;
    }
}
