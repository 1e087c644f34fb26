/*
 * St25DvPwm variant that renames the tag and sets pwmFlags to 1, replacing the base's 2.
 */
package com.b.b.d.pwm;

import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;

/**
 * ST25DV02K-W1 tag
 */
public class St25Dv02kW1 extends St25DvPwm {
    public St25Dv02kW1(NfcTransport transport, byte[] uid) throws NfcException {
        super(transport, uid);
        tagName = "ST25DV02K-W1";
        pwmFlags = 1;
    }
}
