package com.b.b.c.b;

import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;

public class St25Ta02kD extends St25Generic
{
    /**
     * Creates the tag object
     * @param transport A {@link NfcTransport} implementation for the tag
     * @param uid UID of the tag
     * @throws NfcException if anything goes wrong with the {@link NfcTransport} interface
     */
    public St25Ta02kD(NfcTransport transport, byte[] uid) throws NfcException
    {
        super(transport, uid);
        // Assigned after super() returns, so these override anything St25Generic or St25Common
        // set.
        tagName = "ST25TA02K-D";
        memorySize = 256;
    }

}
