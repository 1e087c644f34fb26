/*
 * Adapts the NfcATransport base to NfcB: the overrides supply the NfcB handle, its raw frame
 * exchange and its transceive limit.
 */
package com.lannenex.transport;

import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.nfc.tech.TagTechnology;

import java.io.IOException;

/**
 * Sends the commands over NfcB, with the modes and checks of {@link NfcATransport}.
 */
public class NfcBTransport extends NfcATransport {
    private NfcB nfcB;

    @Override
    public int getMaxTransceiveLength() {
        return nfcB.getMaxTransceiveLength();
    }

    @Override
    protected TagTechnology tech() {
        return nfcB;
    }

    @Override
    protected byte[] send(byte[] command) throws IOException {
        return nfcB.transceive(command);
    }

    public NfcBTransport(Tag tag) {
        super(tag);
        // Assigned after the superclass constructor has run, so anything that constructor calls
        // here sees a null handle.
        nfcB = NfcB.get(tag);
    }
}
