/*
 * Reads the tag's file 0xE103 and caches its parsed header and 8-byte entries. readLength and
 * readContent go to the tag only when caching is off or the cache is stale. load re-reads and
 * parses, and the getters call ensureLoaded first. invalidate marks the cache stale, so the next
 * getter reads again.
 */
package com.lannenex.tag;

import com.lannenex.core.HexUtils;
import com.lannenex.core.Invalidatable;
import com.b.b.NfcException;
import com.lannenex.iso15693.MappingVersionCommands;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicMemory extends TagCommand implements Invalidatable {

	protected int recordsLength;
	protected byte flags;
	protected int maxReadSize;
	protected int maxWriteSize;

	protected List<MemoryEntry> records;

	protected byte[] rawData;

	protected boolean cacheEnabled;
	protected boolean stale;

	public DynamicMemory(MappingVersionCommands reader) {
		super(reader, 0xE103);
		this.cacheEnabled = true;
		this.stale = true;
	}

	/**
	 * Without caching, every getter call reads and parses the file again. With caching, the read
	 * happens only while the cache is stale.
	 */
	private void ensureLoaded() throws NfcException {
		if (!isCacheEnabled()) {
			parseHeader(readContent());
		} else if (!isFresh()) {
			load();
		}
	}

	@Override
	public void invalidate() {
		stale = true;
	}

	/**
	 * Layout is a two-byte big-endian length, a flag byte, the two-byte maximum read and write
	 * sizes, then 8-byte entries. Fewer than 7 bytes throws BufferUnderflowException.
	 */
	protected void parseHeader(byte[] data) {
		ByteBuffer reply = ByteBuffer.wrap(data);
		this.recordsLength = HexUtils.toUnsigned(reply.get()) << 8;
		this.recordsLength += HexUtils.toUnsigned(reply.get());
		this.flags = reply.get();
		this.maxReadSize = HexUtils.toUnsigned(reply.get()) << 8;
		this.maxReadSize += HexUtils.toUnsigned(reply.get());
		this.maxWriteSize = HexUtils.toUnsigned(reply.get()) << 8;
		this.maxWriteSize += HexUtils.toUnsigned(reply.get());
		if (records == null)
			records = new ArrayList<MemoryEntry>();
		records.clear();
		MemoryEntry record = null;
		// One buffer is reused for every entry, which works because MemoryEntry copies the values
		// out rather than keeping the array. Trailing bytes fewer than eight are ignored.
		byte[] rawRecord = new byte[8];
		// remaining data is a sequence of 8-byte entries
		while ((reply.limit() - reply.position()) > 0x07) {
			reply.get(rawRecord, 0, 8);
			record = MemoryEntry.parse(rawRecord);
			records.add(record);
		}
		// ByteBuffer.wrap shares the array, so rawData is the caller's array itself. recordsLength
		// becomes its full size: 7 header bytes plus two entries gives 23, not the value parsed
		// from the first two bytes.
		rawData = reply.array();
		recordsLength = rawData.length;
	}

	public int readLength() throws NfcException {
		if (!cacheEnabled || stale) {
			recordsLength = 0;

			byte[] status;
			// The file select and the two-byte read of the big-endian length happen under the
			// shared lock, so no other command on that lock runs between them.
			synchronized (MappingVersionCommands.sharedLock) {
				sendCommand();
				status = reader.readBinary((byte) 0x00, (byte) 0x00, (byte) 2);
			}
			// A reply with only a status word carries no length, which then reads as 0.
			if (status.length > 2) {
				recordsLength = HexUtils.toUnsigned(status[0]) << 8;
				recordsLength += HexUtils.toUnsigned(status[1]);
			}
		}
		return recordsLength;
	}

	public byte[] readContent() throws NfcException {
		byte[] dmContent = null;
		if (!cacheEnabled || stale) {
			try {
				synchronized (MappingVersionCommands.sharedLock) {
					// readLength takes the same lock again, which Java monitors allow. A length of
					// 0 leaves the result null.
					int length = readLength();
					if (length > 0)
						dmContent = reader.readChunked(0, length);
				}
				if (dmContent != null) {
					dmContent = Arrays.copyOfRange(dmContent, 0,
							dmContent.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new NfcException(NfcException.ErrorCode.CMD_FAILED);
			}
		} else {
			// The cached path returns rawData itself rather than a copy.
			dmContent = rawData;
		}
		return dmContent;
	}

	public int getMaxReadSize() throws NfcException {
		ensureLoaded();
		return maxReadSize;
	}

	public int getMaxWriteSize() throws NfcException {
		ensureLoaded();
		return maxWriteSize;
	}

	public void load() throws NfcException {
		if (isCacheEnabled()) {
			// Marking the cache stale first makes readContent go to the tag. If it returns null,
			// the cache stays stale and the parsed fields keep their previous values, which are 0
			// before any parse.
			invalidate();
			byte[] dmContent = readContent();
			if (dmContent != null) {
				parseHeader(dmContent);
				stale = false;
			}
		}
	}

	public boolean isFresh() {
		return !stale;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}
}
