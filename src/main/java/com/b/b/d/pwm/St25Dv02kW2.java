/*
 * St25DvPwm variant that renames the tag; its pwmFlags of 2 equals the base value.
 */
package com.b.b.d.pwm;

import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;

/**
 * ST25DV02K-W2 tag
 */
public class St25Dv02kW2 extends St25DvPwm {
    public St25Dv02kW2(NfcTransport transport, byte[] uid) throws NfcException {
        super(transport, uid);
        tagName = "ST25DV02K-W2";
        pwmFlags = 2;
    }
}
