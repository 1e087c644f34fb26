/*
 * Extends the type 4A tag with a MappingCommandsAdapter sized by the tag's read and write limits,
 * a ReaderHolder, and config registers for file 0xE101. The registers are registered with the NDEF
 * wrapper so invalidate reaches them, and technology is set to A after the parent constructor
 * runs.
 */
package com.lannenex.tag;

import com.lannenex.core.Invalidatable;
import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;
import com.lannenex.iso15693.MappingCommandsAdapter;
import com.lannenex.iso15693.ReaderHolder;

public class ExtendedType4Tag extends Type4ATag implements Invalidatable {

	protected MappingCommandsAdapter dataWriter;
	protected ReaderHolder nfcEngine;
	protected ConfigRegisters configRegisters;

	public ExtendedType4Tag(NfcTransport link, byte[] uid) throws NfcException {
		super(link, uid);
		// getMaxReadSize and getMaxWriteSize read the tag through DynamicMemory, so this constructor
		// may throw NfcException.
		dataWriter = new MappingCommandsAdapter(link, getMaxReadSize(),
				getMaxWriteSize());
		nfcEngine = new ReaderHolder(link);
		configRegisters = new ConfigRegisters(transport);
		technology = TECHNOLOGY_A;
		ndefWrapper.register(configRegisters);
	}
}
