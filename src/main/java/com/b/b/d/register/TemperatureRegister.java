/*
 * An 8-bit register with id 13, built only through its factory. It overrides nothing, so reads and
 * writes go through the Register base.
 */
package com.b.b.d.register;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * Temperature register
 */
public class TemperatureRegister extends Register {
    public TemperatureRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of temperature register
     *
     * @param transport command transport
     * @return temperature register instance
     */
    public static TemperatureRegister create(Iso15693ConfigCommands transport) {
        // Read only, unlike the other 8-bit registers here. The register id is fixed at 13.
        return new TemperatureRegister(transport, 13, "Temperature",
                "Bits [7:0] : Temperature",
                AccessType.REGISTER_READ_ONLY, DataWidth.REGISTER_DATA_ON_8_BITS);
    }
}
