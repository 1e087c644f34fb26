package com.lannenex.core;

import com.b.b.Dirtyable;
import com.b.b.NfcException;
import com.lannenex.iso15693.Iso15693ConfigCommands;
import org.qualarel.BitField;

import java.util.List;

/**
 * Configuration register of a type 5 tag. Its value is read from the tag by its id with the config
 * commands and kept until the register is marked dirty.
 */
public class Register implements Dirtyable {
    public enum AccessType {
        REGISTER_READ_ONLY, REGISTER_READ_WRITE
    }

    public enum DataWidth {
        REGISTER_DATA_ON_8_BITS, REGISTER_DATA_ON_16_BITS
    }

    public interface Listener {
        /**
         * Called when a fresh read gives another value than the one read before
         */
        void onChange();
    }

    /**
     * Named group of bits of the register value
     */
    public static class Field {
        private String name;
        private BitField mask;

        public Field(String name, String description, int mask) {
            this.name = name;
            this.mask = new BitField(mask);
        }
    }

    protected Iso15693ConfigCommands commands;
    protected int id;
    private List<Field> fields;
    private Listener listener;
    private byte value;
    private boolean loaded = false;
    private boolean dirty = true;

    public Register(Iso15693ConfigCommands commands, int id, String name, String description, AccessType type, DataWidth dataWidth) {
        this.commands = commands;
        this.id = id;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reads the register from the tag
     * @return The reply, a status byte followed by the value
     * @throws NfcException if the command fails
     */
    protected byte[] read() throws NfcException {
        return commands.readConfigDefault((byte) id);
    }

    /**
     * Gets the register value, read from the tag when not loaded or dirty
     * @return The value (its low byte for a 16-bit register)
     * @throws NfcException if the read fails
     */
    public byte getRawValue() throws NfcException {
        if (dirty) {
            byte[] reply = read();
            if (reply == null || reply.length < 2) {
                throw new NfcException(NfcException.ErrorCode.CMD_FAILED, reply);
            }
            // Stored before the listener runs, so a listener reading the register gets the new value
            boolean changed = loaded && value != reply[1];
            value = reply[1];
            loaded = true;
            dirty = false;
            if (changed && listener != null) {
                listener.onChange();
            }
        }
        return value;
    }

    /**
     * Gets the value of the named field
     * @throws NfcException if the read fails or no field has that name
     */
    protected int getFieldValue(String name) throws NfcException {
        for (Field field : fields) {
            if (field.name.equals(name)) {
                return field.mask.extract(getRawValue() & 0xFF);
            }
        }
        throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);
    }

    @Override
    public void markDirty() {
        dirty = true;
    }
}
