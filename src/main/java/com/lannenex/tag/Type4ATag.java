/*
 * Builds a type 4 tag, then replaces its name and description with type 4A ones.
 */
package com.lannenex.tag;

import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;

public class Type4ATag extends Type4Tag {

	public Type4ATag(NfcTransport link, byte[] uid) throws NfcException {
		super(link, uid);
		tagName = "NFC type4A tag";
		description = "NFC type4A - ISO/IEC 14443A";
	}
}
