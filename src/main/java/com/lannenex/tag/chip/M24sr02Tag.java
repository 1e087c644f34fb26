/*
 * Uses the GpoEnabledTag setup unchanged apart from the name. The technology and the 256-byte size
 * repeat its values.
 */
package com.lannenex.tag.chip;

import com.b.b.NfcException;
import com.lannenex.core.NfcTag;
import com.lannenex.core.NfcTransport;

/**
 * NFC Tag providing Gpo capabilities
 */
public class M24sr02Tag extends GpoEnabledTag {

	public M24sr02Tag(NfcTransport link, byte[] uid) throws NfcException {
		super(link, uid);
		tagName = "M24SR02";
		technology = NfcTag.TECHNOLOGY_A;
		this.memorySize = 256;
	}
}
