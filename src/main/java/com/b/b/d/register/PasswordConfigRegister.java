package com.b.b.d.register;

import com.b.b.NfcException;
import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * Password configuration register, read with the dynamic config command
 */
public class PasswordConfigRegister extends Register {
    public PasswordConfigRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of password configuration register
     *
     * @param transport command transport
     * @return password configuration register instance
     */
    public static PasswordConfigRegister create(Iso15693ConfigCommands transport) {
        return new PasswordConfigRegister(transport, 2, "PasswordConfig",
                "Bits [7:0] : Password configuration",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }

    @Override
    protected byte[] read() throws NfcException {
        return commands.readDynConfigDefault((byte) id);
    }
}
