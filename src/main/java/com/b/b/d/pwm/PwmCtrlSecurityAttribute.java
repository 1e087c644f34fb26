/*
 * Describes an 8-bit read-write register whose bits 1:0 hold PWM control access rights and whose
 * bits 7:2 are reserved. St25DvPwm creates it through create with id 2.
 */
package com.b.b.d.pwm;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

import java.util.ArrayList;

/**
 * PWM control security attribute register
 */
public class PwmCtrlSecurityAttribute extends Register {
    public PwmCtrlSecurityAttribute(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
        // The values 3 and 252 are binary 11 and 11111100. These are the bit spans 1:0 and 7:2
        // named in the description that create passes.
        setFields(new ArrayList<Field>() {{
            add(new Field("PwmCtrlSecurityAttribute", "Pwm Control access rights\n", 3));
            // RFU
            add(new Field("RFU", "RFU", 252));
        }});
    }

    /**
     * Creates instance of PWM control security register
     *
     * @param id register id
     * @return security register instance
     */
    public static PwmCtrlSecurityAttribute create(Iso15693ConfigCommands transport, int id) {
        return new PwmCtrlSecurityAttribute(transport, id, "PwmCtrlSecurityAttribute",
                "Bits [1:0] : Pwm Control access rights\n" +
                        "Bits [7:2] : RFU",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }


}
