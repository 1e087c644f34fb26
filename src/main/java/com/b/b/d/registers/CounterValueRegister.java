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
     * @return counter register instance
     */
    public static CounterValueRegister create(Iso15693ConfigCommands transport) {
        // The id is fixed at 4, matching key 4 in the St25Tv map. The register is read-only and 16
        // bits wide, bits [15:0].
        return new CounterValueRegister(transport, 4,
                "CounterValue",
                "Bit [15:0] : Counter value",
                AccessType.REGISTER_READ_ONLY, DataWidth.REGISTER_DATA_ON_16_BITS);
    }
}
