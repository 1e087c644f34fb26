package com.b.b.d.m24lr;

import com.lannenex.sdk.NfcTag;
import com.b.b.d.Iso15693Sectored;
import com.lannenex.sdk.NfcTransport;

public class M24lr16Tag extends Iso15693Sectored {
    public M24lr16Tag(NfcTransport nfc, byte[] id) {
        // Differs from M24lr64Tag only in the 16 passed here and in length.
        super(nfc, id, 16, 32);
        length = "M24LR16E";
        tagType = NfcTag.M24LR;
        setRetryCount(32);
        tagCore.setRequestFlags((byte) 0x22);
    }
}
