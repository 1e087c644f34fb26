/*
 * Adds nothing to ExtendedType4Tag, so constructing it runs the same steps.
 */
package com.lannenex.tag;

import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;

public class GenericType4Tag extends ExtendedType4Tag {
	public GenericType4Tag(NfcTransport link, byte[] uid) throws NfcException {
		super(link, uid);
	}
}
