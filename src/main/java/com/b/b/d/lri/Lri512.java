/*
 * Names an LriTag LRi512 with a memorySize of 64.
 */
package com.b.b.d.lri;

import com.lannenex.core.NfcTransport;

public class Lri512 extends LriTag {
    public Lri512(NfcTransport nfc, byte[] id) {
        super(nfc, id);
        tagName = "LRi512";
        memorySize = 64;
    }

    /**
     * Returns the memorySize field directly, so a new instance reports 64.
     */
    @Override
    public int getTotalSize() {
        return memorySize;
    }
}
