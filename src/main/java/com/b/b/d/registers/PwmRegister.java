package com.b.b.d.registers;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * PWM register
 */
public class PwmRegister extends Register {
    public PwmRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of PWM register
     *
     * @param transport command transport
     * @return PWM register instance
     */
    public static PwmRegister create(Iso15693ConfigCommands transport) {
        return new PwmRegister(transport, 2, "Pwm",
                "Bits [7:0] : PWM setting",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }
}
