/*
 * Holds one 8-byte entry from the file parsed by DynamicMemory.
 */
package com.lannenex.tag;

import com.lannenex.core.HexUtils;

public class MemoryEntry {
	private byte tag;
	private int size;
	private int offset;
	private int length;
	private byte flagA;
	private byte flagB;

	public MemoryEntry(byte tag, int size) {
		this.tag = tag;
		this.size = size;
	}

	/* Parses one 8-byte entry; returns null for any other length */
	public static MemoryEntry parse(byte[] data) {
		if (data.length != 8)
			return null;
		MemoryEntry memoryEntry = new MemoryEntry(data[0],
				HexUtils.toUnsigned(data[1]));
		memoryEntry.fillFields(data);
		return memoryEntry;
	}

	/**
	 * Bytes 2-3 and 4-5 are the big-endian offset and length, so 00 20 00 40 gives offset 32 and
	 * length 64. Bytes 6 and 7 are kept raw, and arrays shorter than 8 throw.
	 */
	public void fillFields(byte[] data) {
		this.offset = ((data[2] & 0xFF) << 8) + (data[3] & 0xFF);
		this.length = ((data[4] & 0xFF) << 8) + (data[5] & 0xFF);
		this.flagA = data[6];
		this.flagB = data[7];
	}
}
