package com.b.b.d.register;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * Dynamic control register
 */
public class DynamicControlRegister extends Register {
    public DynamicControlRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of dynamic control register
     *
     * @param transport command transport
     * @return dynamic control register instance
     */
    public static DynamicControlRegister create(Iso15693ConfigCommands transport) {
        return new DynamicControlRegister(transport, 2, "DynamicControl",
                "Bits [7:0] : Dynamic control",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }
}
