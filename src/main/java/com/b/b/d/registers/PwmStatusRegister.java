package com.b.b.d.registers;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * PWM status register
 */
public class PwmStatusRegister extends Register {
    public PwmStatusRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of PWM status register
     *
     * @param transport command transport
     * @param id        register id
     * @return PWM status register instance
     */
    public static PwmStatusRegister create(Iso15693ConfigCommands transport, int id) {
        return new PwmStatusRegister(transport, id, "PwmStatus",
                "Bits [7:0] : PWM status flags",
                AccessType.REGISTER_READ_ONLY, DataWidth.REGISTER_DATA_ON_8_BITS);
    }
}
