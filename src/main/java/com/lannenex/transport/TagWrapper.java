/*
 * Holds the Tag taken from a TagTransport; wrap casts its argument, so it only accepts
 * TagTransport instances.
 */
package com.lannenex.transport;

import android.nfc.Tag;

import com.lannenex.core.NfcTransport;

public class TagWrapper {
    public Tag tag;

    public TagWrapper(TagTransport parent) {
        this.tag = parent.getTag();
    }

    public static TagWrapper wrap(NfcTransport transport) {
        return new TagWrapper((TagTransport)transport);
    }
}
