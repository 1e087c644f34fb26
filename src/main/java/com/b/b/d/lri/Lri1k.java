package com.b.b.d.lri;

import com.lannenex.sdk.NfcTransport;

public class Lri1k extends LriTag {
    public Lri1k(NfcTransport nfc, byte[] id) {
        super(nfc, id);
        length = "LRi1K";
        // 128 for this variant: twice Lri512's 64, half of Lri2k's 256.
        totalSize = 128;
    }

}
