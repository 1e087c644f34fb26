/*
 * Same GPO tag setup, with the name M24SR04 and a 512-byte memory size replacing the parent's 256.
 */
package com.lannenex.tag.chip;

import com.b.b.NfcException;
import com.lannenex.core.NfcTag;
import com.lannenex.core.NfcTransport;

public class M24sr04Tag extends GpoEnabledTag {

	public M24sr04Tag(NfcTransport link, byte[] uid) throws NfcException {
		super(link, uid);
		tagName = "M24SR04";
        technology = NfcTag.TECHNOLOGY_A;
        this.memorySize = 512;
	}
}
