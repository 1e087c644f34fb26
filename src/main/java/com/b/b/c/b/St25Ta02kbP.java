package com.b.b.c.b;

import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;
import com.lannenex.tag.TagFeature;

/**
 * Gets the GPO-aware config interface through St25Generic, and is also declared a TagFeature here.
 */
public class St25Ta02kbP extends St25Generic implements TagFeature
{
    /**
     * Creates the tag object
     * @param transport A {@link NfcTransport} implementation for the tag
     * @param uid UID of the tag
     * @throws NfcException if anything goes wrong with the {@link NfcTransport} interface
     */
    public St25Ta02kbP(NfcTransport transport, byte[] uid) throws NfcException
    {
        super(transport, uid);
        // Assigned after super() returns, so these override anything the parent constructors set.
        tagName = "ST25TA02KB-P";
        memorySize = 256;
    }
}
