/*
 * Describes an 8-bit read-write register whose bits 1:0 hold area 2 access rights and whose bits
 * 7:2 are reserved. Both St25Tv and St25DvPwm create it with id 1.
 */
package com.b.b.d.registers;

import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

import java.util.ArrayList;

/**
 * Area 2 security attribute register
 */
public class Area2SecurityAttribute extends Register {
    public Area2SecurityAttribute(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
        // The values 3 and 252 are binary 11 and 11111100, the bit spans named in the description
        // that create passes.
        setFields(new ArrayList<Field>() {{
            // RW_PROTECTION_A2 Area2
            add(new Field("RW_PROTECTION_A2", " Area 2 access rights\n", 3));
            // RFU
            add(new Field("RFU", "RFU", 252));
        }});
    }

    /**
     * Creates instance of Area 2 security attribute register
     *
     * @param id register id
     * @return security register instance
     */
    public static Area2SecurityAttribute create(Iso15693ConfigCommands transport, int id) {
        return new Area2SecurityAttribute(transport, id, "Area2SecurityAttribute",
                "Bits [1:0] : Area 2 access rights\n" +
                        "Bits [7:2] : RFU",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }


}
