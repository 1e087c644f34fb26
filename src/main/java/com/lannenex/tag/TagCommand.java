/*
 * Activates the mapping under the shared lock, then selects the file numbered by command. Callers
 * that need a select and a read kept together hold the lock themselves.
 */
package com.lannenex.tag;

import com.b.b.NfcException;
import com.lannenex.iso15693.MappingVersionCommands;

public class TagCommand {
	protected MappingVersionCommands reader;
	protected int command;

	public TagCommand(MappingVersionCommands reader, int command) {
		this.reader = reader;
		this.command = command;
	}

	public byte[] sendCommand() throws NfcException {
		byte[] response = null;
		synchronized (MappingVersionCommands.sharedLock) {
			try {
				reader.activateMapping();
			} catch (NfcException e) {
				// FILE_APPLICATION_NOT_SUPPORTED is swallowed and the select still runs, while any
				// other error is rethrown.
				if (!e.getErrorCode().equals(
						NfcException.ErrorCode.FILE_APPLICATION_NOT_SUPPORTED))
					throw e;
			}
		}
		response = reader.selectFile(command);
		return response;
	}
}
