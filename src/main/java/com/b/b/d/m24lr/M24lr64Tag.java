package com.b.b.d.m24lr;

import com.lannenex.core.NfcTag;
import com.b.b.d.Iso15693Sectored;
import com.lannenex.core.NfcTransport;

public class M24lr64Tag extends Iso15693Sectored {
    public M24lr64Tag(NfcTransport nfc, byte[] id) {
        // Same super arguments as LriS64k, but no memorySize is set here.
        super(nfc, id, 64, 32);
        tagName = "M24LR64E";
        tagType = NfcTag.M24LR;
        setReadLimit(32);
        tagCore.setRequestFlags((byte) 0x22);
    }
}
