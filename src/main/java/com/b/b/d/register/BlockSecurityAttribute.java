package com.b.b.d.register;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * Area security attribute register
 */
public class BlockSecurityAttribute extends Register {
    public BlockSecurityAttribute(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of area security attribute register
     *
     * @param transport command transport
     * @param area      area number, 1 to 4
     * @return security register instance
     */
    public static BlockSecurityAttribute create(Iso15693ConfigCommands transport, int area) {
        // Ids 4, 6, 8 and 10 for areas 1 to 4, as in the St25Dv map.
        return new BlockSecurityAttribute(transport, 2 + 2 * area, "Area" + area + "SecurityAttribute",
                "Bits [7:0] : Area " + area + " access rights",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }
}
