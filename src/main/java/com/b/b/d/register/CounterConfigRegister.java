package com.b.b.d.register;

import com.b.b.NfcException;
import com.lannenex.core.Register;
import com.lannenex.iso15693.Iso15693ConfigCommands;

/**
 * Counter configuration register, read with the dynamic config command
 */
public class CounterConfigRegister extends Register {
    public CounterConfigRegister(Iso15693ConfigCommands transport, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        super(transport, id, name, description, type, dataWidth);
    }

    /**
     * Creates instance of counter configuration register
     *
     * @param transport command transport
     * @return counter configuration register instance
     */
    public static CounterConfigRegister create(Iso15693ConfigCommands transport) {
        return new CounterConfigRegister(transport, 13, "CounterConfig",
                "Bits [7:0] : Counter configuration",
                AccessType.REGISTER_READ_WRITE, DataWidth.REGISTER_DATA_ON_8_BITS);
    }

    @Override
    protected byte[] read() throws NfcException {
        return commands.readDynConfigDefault((byte) id);
    }
}
