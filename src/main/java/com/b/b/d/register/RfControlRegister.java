package com.b.b.d.register;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * RF control register
 */
public class RfControlRegister extends Register {
    public RfControlRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of rf control register
     *
     * @param transport command transport
     * @return rf control register instance
     */
    public static RfControlRegister create(Iso15693ConfigCommands transport) {
        return new RfControlRegister(transport, 14, "RfControl",
                "Bits [7:0] : RF control",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }
}
