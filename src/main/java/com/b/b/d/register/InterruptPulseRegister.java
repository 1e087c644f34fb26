/*
 * Models a configuration register as two bit fields: a 3-bit pulse-duration code in the low bits
 * and reserved bits above it. The constructor builds the field list and passes it to setFields,
 * and create gives the usual settings.
 */
package com.b.b.d.register;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

import java.util.ArrayList;
import java.util.List;

public class InterruptPulseRegister extends Register {

    public InterruptPulseRegister(Iso15693ConfigCommands tag,
                                  int configAddress,
                                  String name,
                                  String description,
                                  Register.AccessType access,
                                  Register.DataWidth size) {
        super(tag, configAddress, name, description, access, size);

        List<Register.Field> fields = new ArrayList<>();
        // As a worked case, IT_TIME 011 (3) gives 301 − 3 × 37.65 = 188.05us, within the ±2us of
        // the listed 188.24us.
        fields.add(new Register.Field("IT_TIME", "Pulse duration = 301us - IT_TIME x 37.65us +/- 2us\n"
                + "000: Typical 301.18us duration\n"
                + "001: Typical 263.53us duration\n"
                + "010: Typical 225.88us duration\n"
                + "011: Typical 188.24us duration\n"
                + "100: Typical 150.59us duration\n"
                + "101: Typical 112.94us duration\n"
                + "110: Typical 75.25us duration\n"
                + "111: Typical 37.65us duration\n", 0b111));
        // ~0b111 clears only the low three bits, so RFU covers every bit above IT_TIME, which is
        // bits 3 to 7 at 8-bit width.
        fields.add(new Register.Field("RFU", "RFU", ~0b111));
        setFields(fields);
    }

    /**
     * Binds the register to config address 0x01, readable and writable, 8 bits wide.
     */
    public static InterruptPulseRegister create(Iso15693ConfigCommands tag) {
        return new InterruptPulseRegister(tag,
                0x01,
                "IT_Time",
                "Interrupt pulse duration", Register.AccessType.REGISTER_READ_WRITE,
                Register.DataWidth.REGISTER_DATA_ON_8_BITS);
    }

}
