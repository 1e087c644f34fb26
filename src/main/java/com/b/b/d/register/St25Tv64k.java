/*
 * St25TvHighDensity variant differing only in the tag name it assigns.
 */
package com.b.b.d.register;

import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;

public class St25Tv64k extends St25TvHighDensity {
    public St25Tv64k(NfcTransport transport, byte[] uid) throws NfcException {
        super(transport, uid);
        tagName = "ST25TV64K";
    }
}
