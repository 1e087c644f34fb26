package com.b.b.d.register;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * Mask register
 */
public class MaskRegister extends Register {
    public MaskRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of mask register
     *
     * @param transport command transport
     * @return mask register instance
     */
    public static MaskRegister create(Iso15693ConfigCommands transport) {
        return new MaskRegister(transport, 3, "Mask",
                "Bits [7:0] : Mask",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }
}
