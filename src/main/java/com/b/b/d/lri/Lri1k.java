/*
 * Names an LriTag LRi1K and gives it a memorySize of 128.
 */
package com.b.b.d.lri;

import com.lannenex.core.NfcTransport;

public class Lri1k extends LriTag {
    public Lri1k(NfcTransport nfc, byte[] id) {
        super(nfc, id);
        tagName = "LRi1K";
        memorySize = 128;
    }

}
