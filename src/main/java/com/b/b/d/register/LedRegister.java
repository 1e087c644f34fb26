package com.b.b.d.register;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * Led register
 */
public class LedRegister extends Register {
    public LedRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of led register
     *
     * @param transport command transport
     * @return led register instance
     */
    public static LedRegister create(Iso15693ConfigCommands transport) {
        return new LedRegister(transport, 15, "Led",
                "Bits [7:0] : Led control",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }
}
