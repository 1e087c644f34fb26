/*
 * Keeps the technology B set by M24srBaseTag and sets the name ST25TA64K and an 8192-byte memory
 * size.
 */
package com.lannenex.tag.chip;

import com.lannenex.core.Invalidatable;
import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;

public class ST25ta64kTag extends M24srBaseTag implements Invalidatable {

	public ST25ta64kTag(NfcTransport link, byte[] uid) throws NfcException {
		super(link, uid);
		tagName = "ST25TA64K";
		memorySize = 8192;
	}
}
