package com.b.b.d.registers;

import com.b.b.NfcException;
import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

import java.util.ArrayList;

/**
 * Area 1 security attribute register
 */
public class Area1SecurityAttribute extends Register {
    /**
     * 8-bit register. Mask 3 is bits [1:0], the area 1 access rights. Mask 4 is bit 2, set when
     * area 1 spans the whole memory. Mask 248 is bits [7:3], the RFU bits.
     */
    public Area1SecurityAttribute(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
        setFields(new ArrayList<Field>() {{
            add(new Field("RW_PROTECTION_A1", " Area 1 access rights\n", 3));
            add(new Field("LARGE_AREA", "One area over the whole memory\n", 4));
            // RFU
            add(new Field("RFU", "RFU", 248));
        }});
    }

    /**
     * Creates instance of Area 1 security attribute register
     *
     * @param id register id
     * @return security register instance
     */
    public static Area1SecurityAttribute create(Iso15693ConfigCommands transport, int id) {
        return new Area1SecurityAttribute(transport, id, "Area1SecurityAttribute",
                "Bits [1:0] : Area 1 access rights\n" +
                        "Bit 2 : One area over the whole memory\n" +
                        "Bits [7:3] : RFU",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }

    /**
     * Tells whether the memory is one area rather than two halves
     */
    public boolean isLargeArea() throws NfcException {
        return getFieldValue("LARGE_AREA") == 1;
    }
}
