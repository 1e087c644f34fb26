package com.b.b.d.registers;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * Key id register
 */
public class KeyIdRegister extends Register {
    public KeyIdRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of key id register
     *
     * @param transport command transport
     * @param id        register id
     * @return key id register instance
     */
    public static KeyIdRegister create(Iso15693ConfigCommands transport, int id) {
        // Read-only and 8 bits wide. As in CounterValueRegister, the id comes from the caller: 7
        // in St25Tv, 5 in St25DvPwm.
        return new KeyIdRegister(transport, id, "KeyId",
                "Bit [7:0] : Key Id",
                AccessType.REGISTER_READ_ONLY, DataWidth.REGISTER_DATA_ON_8_BITS);
    }
}
