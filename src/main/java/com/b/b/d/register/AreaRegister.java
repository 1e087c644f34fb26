package com.b.b.d.register;

import com.b.b.NfcException;
import com.lannenex.core.HexUtils;
import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * Area end register. It holds the end block of its area in units of 8 blocks.
 */
public class AreaRegister extends Register {
    public AreaRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of area end register
     *
     * @param transport command transport
     * @param area      area number, 1 to 3
     * @return area register instance
     */
    public static AreaRegister create(Iso15693ConfigCommands transport, int area) {
        // Ids 5, 7 and 9 for areas 1 to 3, as in the St25Dv map.
        return new AreaRegister(transport, 3 + 2 * area, "Area" + area + "End",
                "Bits [7:0] : Last block of area " + area + " = value x 8 + 7",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }

    /**
     * Gets the last block of the area. A value of 3 gives block 31.
     */
    public int getEndBlock() throws NfcException {
        return HexUtils.toUnsigned(getRawValue()) * 8 + 7;
    }
}
