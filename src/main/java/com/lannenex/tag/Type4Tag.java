/*
 * Represents a type 4 tag whose read and write limits are loaded from file 0xE103 through
 * DynamicMemory and applied to the MappingVersionCommands transport at construction. Components
 * registered with the NdefWrapper are all marked stale together by invalidate.
 */
package com.lannenex.tag;

import com.lannenex.core.Invalidatable;
import com.lannenex.core.NdefWrapper;
import com.b.b.NfcException;
import com.lannenex.core.NfcTag;
import com.lannenex.core.NfcTransport;
import com.lannenex.iso15693.MappingVersionCommands;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * NFC type 4 tag.
 */
public class Type4Tag extends NfcTag implements Invalidatable {

	protected MappingVersionCommands transport;
	protected DynamicMemory dynamicMemory;
	protected NdefWrapper ndefWrapper;
	protected LinkedHashMap<Integer, Object> cache;

	public Type4Tag(NfcTransport link, byte[] uid) throws NfcException {
		super(link);
		tagName = "NFC type4 tag";
		description = "NFC type4 - ISO/IEC 14443A/B";
		transport = new MappingVersionCommands(link, 0xF6, 0xF6);
		dynamicMemory = new DynamicMemory(transport);
		// The limits come from the tag's file 0xE103, so construction reads the tag
		// before the uid is set.
		transport.setReadLimit(getMaxReadSize());
		transport.setWriteLimit(getMaxWriteSize());

		// The uid is copied, so later changes to the caller's array do not reach the tag, and a
		// null uid throws NullPointerException.
		this.uid = Arrays.copyOf(uid, uid.length);
		ndefWrapper = new NdefWrapper();
		ndefWrapper.register(dynamicMemory);
		cache = new LinkedHashMap<Integer, Object>();
	}

	@Override
	public void invalidate() {
		ndefWrapper.invalidateAll();
	}

	/**
	 * Once loaded, these return the cached value. After invalidate, the next call reads the tag
	 * again.
	 */
	public int getMaxReadSize() throws NfcException {
		return dynamicMemory.getMaxReadSize();
	}

	public int getMaxWriteSize() throws NfcException {
		return dynamicMemory.getMaxWriteSize();

	}

}
