package com.b.b.d.registers;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * Data protection register
 */
public class DataProtectionRegister extends Register {
    public DataProtectionRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of data protection register
     *
     * @param transport command transport
     * @return data protection register instance
     */
    public static DataProtectionRegister create(Iso15693ConfigCommands transport) {
        return new DataProtectionRegister(transport, 5, "DataProtection",
                "Bits [7:0] : Data protection",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }
}
