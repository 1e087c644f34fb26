package com.b.b.d.lri;

import com.lannenex.sdk.NfcTransport;

public class Lri512 extends LriTag {
    public Lri512(NfcTransport nfc, byte[] id) {
        super(nfc, id);
        length = "LRi512";
        totalSize = 64;
    }

    /**
     * Returns the 64 set in this constructor.
     */
    @Override
    public int getTotalSize() {
        return totalSize;
    }
}
