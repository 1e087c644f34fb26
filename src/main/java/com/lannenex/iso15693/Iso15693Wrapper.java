/*
 * Adds nothing to Iso15693Facade. The short constructor defaults to the addressed flags 0x22 and 4
 * bytes per block.
 */
package com.lannenex.iso15693;

import com.lannenex.core.NfcTransport;

public class Iso15693Wrapper extends Iso15693Facade {

    public Iso15693Wrapper(NfcTransport reader, byte uid[]) {
        this(reader, uid, (byte) 0x22, 4);
    }

    public Iso15693Wrapper(NfcTransport reader, byte uid[], byte requestFlags, int nbrOfBytesPerBlock) {
        super(reader, uid, requestFlags, nbrOfBytesPerBlock);
    }

}
