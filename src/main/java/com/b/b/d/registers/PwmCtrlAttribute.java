package com.b.b.d.registers;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * PWM control attribute register
 */
public class PwmCtrlAttribute extends Register {
    public PwmCtrlAttribute(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of PWM control attribute register
     *
     * @param transport command transport
     * @return PWM control attribute register instance
     */
    public static PwmCtrlAttribute create(Iso15693ConfigCommands transport) {
        return new PwmCtrlAttribute(transport, 3, "PwmCtrlAttribute",
                "Bits [7:0] : PWM control attribute",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }
}
