package com.b.b.d.lri;

import com.lannenex.core.NfcTransport;

public class Lri2k extends LriTag {
    public Lri2k(NfcTransport nfc, byte[] id) {
        super(nfc, id);
        tagName = "LRi2K";
        memorySize = 256;
        // The only LriTag subclass here that changes the read limit; the others keep the
        // inherited value.
        setReadLimit(64);
    }

}
