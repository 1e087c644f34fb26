/*
 * Passes the transport and both limits unchanged to MappingVersionCommands and adds no behaviour.
 */
package com.lannenex.iso15693;

import com.lannenex.core.NfcTransport;

public class MappingCommandsAdapter extends MappingVersionCommands {

    public MappingCommandsAdapter(NfcTransport reader, int readLimit, int writeLimit) {
        super(reader, readLimit, writeLimit);
    }
}
