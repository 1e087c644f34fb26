package com.b.b.d.lri;

import com.lannenex.core.NfcTransport;

public class LriS2k extends LriTag {
    public LriS2k(NfcTransport nfc, byte[] id) {
        super(nfc, id);
        tagName = "LRiS2K";
        // Same size as Lri2k, but this variant keeps the inherited read limit.
        memorySize = 256;
    }
}
