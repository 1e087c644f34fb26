/*
 * Builds directly on M24srBaseTag, without the GPO state list, naming the tag ST25TA16K with
 * technology B and 2048 bytes.
 */
package com.lannenex.tag.chip;

import com.lannenex.core.Invalidatable;
import com.b.b.NfcException;
import com.lannenex.core.NfcTag;
import com.lannenex.core.NfcTransport;

public class ST25ta16kTag extends M24srBaseTag implements Invalidatable {

	public ST25ta16kTag(NfcTransport link, byte[] uid) throws NfcException {
		super(link, uid);
		tagName = "ST25TA16K";
		technology = NfcTag.TECHNOLOGY_B;
		this.memorySize = 2048;
	}

}
