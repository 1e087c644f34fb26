/*
 * Adapts the NfcATransport base to IsoDep: the overrides supply the IsoDep handle, its raw frame
 * exchange and its transceive limit.
 */
package com.lannenex.transport;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;

import java.io.IOException;

/**
 * Sends the commands over IsoDep, with the modes and checks of {@link NfcATransport}.
 */
public class IsoDepTransport extends NfcATransport {
    private IsoDep isoDep;

    @Override
    public int getMaxTransceiveLength() {
        return isoDep.getMaxTransceiveLength();
    }

    @Override
    protected TagTechnology tech() {
        return isoDep;
    }

    @Override
    protected byte[] send(byte[] command) throws IOException {
        return isoDep.transceive(command);
    }

    public IsoDepTransport(Tag tag) {
        super(tag);
        // Set only after super(tag) returns, so any override reached from the superclass
        // constructor reads a null handle.
        isoDep = IsoDep.get(tag);
    }
}
