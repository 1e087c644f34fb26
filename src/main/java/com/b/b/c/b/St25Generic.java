package com.b.b.c.b;

import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;
import com.lannenex.tag.TagFeature;

public class St25Generic extends St25Common implements TagFeature
{
    /**
     * Creates the tag object
     * @param transport A {@link NfcTransport} implementation for the tag
     * @param uid UID of the tag
     * @throws NfcException if anything goes wrong with the {@link NfcTransport} interface
     */
    public St25Generic(NfcTransport transport, byte[] uid) throws NfcException
    {
        super(transport, uid);

        // St25Common has already registered an St25ReadCommand. It must be unregistered before the
        // field is replaced, or ndefWrapper keeps both.
        ndefWrapper.unregister(configRegisters);    // remove the previous config interface
        configRegisters = new St25GpoList(dataWriter);  // config interface with GPO states
        ndefWrapper.register(configRegisters);      // register alternate interface
    }
}
