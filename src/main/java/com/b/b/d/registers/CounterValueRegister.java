package com.b.b.d.registers;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * Counter value register
 */
public class CounterValueRegister extends Register {
    public CounterValueRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of counter value register
     *
     * @param transport command transport
     * @param id        register id
     * @return counter register instance
     */
    public static CounterValueRegister create(Iso15693ConfigCommands transport, int id) {
        // The id comes from the caller: 4 in St25Tv, 3 in St25DvPwm. The register is read-only and 16
        // bits wide, bits [15:0].
        return new CounterValueRegister(transport, id,
                "CounterValue",
                "Bit [15:0] : Counter value",
                AccessType.REGISTER_READ_ONLY, DataWidth.REGISTER_DATA_ON_16_BITS);
    }
}
