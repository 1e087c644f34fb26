/*
 * Sets up an Iso15693Sectored tag as LRiS64K, with tagType LRI, a memorySize of 8192 and a read
 * limit of 32.
 */
package com.b.b.d.m24lr;

import com.lannenex.core.NfcTag;
import com.b.b.d.Iso15693Sectored;
import com.lannenex.core.NfcTransport;

public class LriS64k extends Iso15693Sectored {
    public LriS64k(NfcTransport nfc, byte[] id) {
        super(nfc, id, 64, 32);
        tagName = "LRiS64K";
        tagType = NfcTag.LRI;
        memorySize = 8192;
        setReadLimit(32);
    }
}
