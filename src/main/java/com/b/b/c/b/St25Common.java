package com.b.b.c.b;

import com.b.b.NfcException;
import com.lannenex.core.NfcTag;
import com.lannenex.core.NfcTransport;
import com.lannenex.iso15693.Iso15693Options;
import com.lannenex.tag.ExtendedType4Tag;

public class St25Common extends ExtendedType4Tag
{
    /**
     * Creates the tag object
     * @param transport A {@link NfcTransport} implementation for the tag
     * @param uid UID of the tag
     * @throws NfcException if anything goes wrong with the {@link NfcTransport} interface
     */
    public St25Common(NfcTransport transport, byte[] uid) throws NfcException
    {
        super(transport, uid);
        tagType = NfcTag.ST25_TYPE;
        // This is a static field, so the change affects every user of Iso15693Options, not only
        // this tag.
        Iso15693Options.enabled = false;

        // Unregister before reassigning, because afterwards nothing refers to the old object and
        // it could not be removed.
        ndefWrapper.unregister(configRegisters);    // remove generic config interface
        configRegisters = new St25ReadCommand(dataWriter);  // st25 version of config interface
        ndefWrapper.register(configRegisters);  // register alternate interface
    }
}
