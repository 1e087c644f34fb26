/*
 * Reuses St25Dv's area arithmetic with a reduced register set. The base is built with initBase
 * false; this class then fills the mask, area, block security and LED fields, registers them with
 * areaMap and refreshes areas. Fields it leaves unassigned, such as systemConfig,
 * temperatureRegister and memoryAccess, stay null.
 */
package com.b.b.d.register;

import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;
import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

import java.util.Map;
import java.util.TreeMap;

/**
 * ST25TV high density tag
 */
public class St25TvHighDensity extends St25Dv {
    private TreeMap<Integer, Register> registersById;

    public St25TvHighDensity(NfcTransport transport, byte[] uid) throws NfcException {
        // false skips every base register and the base refreshAreas. setReadLimit in the base
        // still runs, before the registers below exist.
        super(transport, uid, false);
        tagName = "ST25TVHighDensity";
        registersById = new TreeMap<Integer, Register>();
        // Calls this class's own private initRegisters. St25Dv's private method of the same name
        // is not overridden, and with initBase false it never runs for this type.
        initRegisters(tagCore);
        refreshAreas();
    }

    /**
     * Init ST25 registers
     */
    private void initRegisters(Iso15693ConfigCommands transport) {
        maskRegister = MaskRegister.create(transport);
        area1Register = AreaRegister.create(transport, 1);
        // These listeners are empty, as in St25Dv, so changing an area bound sends no layout
        // notification.
        area1Register.setListener(new Register.Listener() {
            @Override
            public void onChange() {
            }
        });

        area2Register = AreaRegister.create(transport, 2);
        area2Register.setListener(new Register.Listener() {
            @Override
            public void onChange() {
            }
        });

        area3Register = AreaRegister.create(transport, 3);
        area3Register.setListener(new Register.Listener() {
            @Override
            public void onChange() {
            }
        });

        block1Security = BlockSecurityAttribute.create(transport, 1);
        block2Security = BlockSecurityAttribute.create(transport, 2);
        block3Security = BlockSecurityAttribute.create(transport, 3);
        block4Security = BlockSecurityAttribute.create(transport, 4);
        ledRegister = LedRegister.create(transport);

        // Each key matches St25Dv's static key for the same register; keys 0 to 2 and 11 to 14 are
        // absent here.
        registersById.put(3, maskRegister);
        registersById.put(4, block1Security);
        registersById.put(5, area1Register);
        registersById.put(6, block2Security);
        registersById.put(7, area2Register);
        registersById.put(8, block3Security);
        registersById.put(9, area3Register);
        registersById.put(10, block4Security);
        registersById.put(15, ledRegister);

        for (Map.Entry<Integer, Register> item : registersById.entrySet()) {
            areaMap.register(item.getValue());
        }
    }

}
