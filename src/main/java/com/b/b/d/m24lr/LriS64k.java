package com.b.b.d.m24lr;

import com.lannenex.sdk.NfcTag;
import com.b.b.d.Iso15693Sectored;
import com.lannenex.sdk.NfcTransport;

public class LriS64k extends Iso15693Sectored {
    public LriS64k(NfcTransport nfc, byte[] id) {
        super(nfc, id, 64, 32);
        length = "LRiS64K";
        // Reports the LRI type even though it uses the sectored base, like the M24LR classes.
        tagType = NfcTag.LRI;
        totalSize = 8192;
        setRetryCount(32);
    }
}
