/*
 * Adapts the NfcATransport base to NfcV: the overrides supply the NfcV handle, its raw frame
 * exchange and its transceive limit.
 */
package com.lannenex.transport;

import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;

import java.io.IOException;

/**
 * Sends the commands over NfcV, with the modes and checks of {@link NfcATransport}.
 */
public class NfcVTransport extends NfcATransport {
    private NfcV nfcV;

    @Override
    public int getMaxTransceiveLength() {
        return nfcV.getMaxTransceiveLength();
    }

    @Override
    protected TagTechnology tech() {
        return nfcV;
    }

    @Override
    protected byte[] send(byte[] command) throws IOException {
        return nfcV.transceive(command);
    }

    public NfcVTransport(Tag tag) {
        super(tag);
        // The handle exists only once super(tag) has returned; an override called earlier would
        // find the field still null.
        nfcV = NfcV.get(tag);
    }
}
