/*
 * Selects the tag's file 0xE101 through TagCommand and keeps a seven-byte register buffer.
 * invalidate only sets pending again, as at construction.
 */
package com.lannenex.tag;

import com.lannenex.core.Invalidatable;
import com.lannenex.iso15693.MappingVersionCommands;

public class ConfigRegisters extends TagCommand implements Invalidatable {
	protected byte[] config = new byte[7];

	protected boolean enabled, pending;

	public ConfigRegisters(MappingVersionCommands reader) {
		super(reader, 0xE101);
		enabled = true;
		pending = true;
	}

	@Override
	public void invalidate() {
		pending = true;
	}
}
