/*
 * Same GPO tag setup as its parent, with the name M24SR64 and a memory size of 8 * 1024 = 8192
 * bytes.
 */
package com.lannenex.tag.chip;

import com.lannenex.core.Invalidatable;
import com.b.b.NfcException;
import com.lannenex.core.NfcTag;
import com.lannenex.core.NfcTransport;

public class M24sr64Tag extends GpoEnabledTag implements Invalidatable {

	public M24sr64Tag(NfcTransport link, byte[] uid) throws NfcException {
		super(link, uid);
		tagName = "M24SR64";
		technology = NfcTag.TECHNOLOGY_A;
		this.memorySize = 8 * 1024;
	}
}
