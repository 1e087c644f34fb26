package com.b.b.d.m24lr;

import com.lannenex.core.NfcTag;
import com.b.b.d.Iso15693Sectored;
import com.lannenex.core.NfcTransport;

public class M24lr16Tag extends Iso15693Sectored {
    public M24lr16Tag(NfcTransport nfc, byte[] id) {
        // Differs from M24lr64Tag only in the 16 passed here and in tagName.
        super(nfc, id, 16, 32);
        tagName = "M24LR16E";
        tagType = NfcTag.M24LR;
        setReadLimit(32);
        tagCore.setRequestFlags((byte) 0x22);
    }
}
