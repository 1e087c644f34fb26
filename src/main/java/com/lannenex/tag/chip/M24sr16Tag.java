/*
 * Same GPO tag setup as its parent, with the name M24SR16 and a 2048-byte memory size replacing
 * the parent's 256 bytes.
 */
package com.lannenex.tag.chip;

import com.lannenex.core.Invalidatable;
import com.b.b.NfcException;
import com.lannenex.core.NfcTag;
import com.lannenex.core.NfcTransport;

public class M24sr16Tag extends GpoEnabledTag implements Invalidatable {

	public M24sr16Tag(NfcTransport link, byte[] uid) throws NfcException {
		super(link, uid);
		tagName = "M24SR16";
        technology = NfcTag.TECHNOLOGY_A;
        this.memorySize = 2048;
	}
}
