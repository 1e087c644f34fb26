/*
 * A ConfigRegisters subclass with no added behavior, reading the same file 0xE101.
 */
package com.lannenex.tag.chip;

import com.lannenex.iso15693.MappingVersionCommands;
import com.lannenex.tag.ConfigRegisters;

public class DynamicRegisterAccessor extends ConfigRegisters {

	public DynamicRegisterAccessor(MappingVersionCommands reader) {
		super(reader);
	}
}
