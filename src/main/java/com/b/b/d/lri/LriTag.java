/*
 * Base LRi tag: an Iso15693Tag whose tagType is NfcTag.LRI, which subclasses then size and name.
 */
package com.b.b.d.lri;

import com.lannenex.core.NfcTag;
import com.b.b.d.Iso15693Tag;
import com.lannenex.core.NfcTransport;

public class LriTag extends Iso15693Tag {
    public LriTag(NfcTransport nfc, byte[] id) {
        super(nfc, id);
        tagType = NfcTag.LRI;
    }
}
