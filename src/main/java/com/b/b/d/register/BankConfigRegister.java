package com.b.b.d.register;

import com.b.b.NfcException;
import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * Bank configuration register, read with the dynamic config command
 */
public class BankConfigRegister extends Register {
    public BankConfigRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of bank configuration register
     *
     * @param transport command transport
     * @return bank configuration register instance
     */
    public static BankConfigRegister create(Iso15693ConfigCommands transport) {
        return new BankConfigRegister(transport, 0, "BankConfig",
                "Bits [7:0] : Bank configuration",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }

    @Override
    protected byte[] read() throws NfcException {
        return commands.readDynConfigDefault((byte) id);
    }
}
