package com.b.b.d.register;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * System configuration register
 */
public class SystemConfigRegister extends Register {
    public SystemConfigRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of system configuration register
     *
     * @param transport command transport
     * @return system configuration register instance
     */
    public static SystemConfigRegister create(Iso15693ConfigCommands transport) {
        return new SystemConfigRegister(transport, 0, "SystemConfig",
                "Bits [7:0] : System configuration",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }
}
