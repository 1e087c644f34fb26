package com.lannenex.iso15693;

import java.util.Arrays;

/**
 * Holds the commands object, a copy of the data and its length.
 */
public class CommandHolder {
    protected final Iso15693ConfigCommands commands;
    protected final byte[] data;
    protected final int length;

    public CommandHolder(Iso15693ConfigCommands commands, byte[] data, int length) {
        this.commands = commands;
        // Copies the whole array whatever length says, so length may differ from data.length. A
        // null data fails here.
        this.data = Arrays.copyOf(data, data.length);
        this.length = length;
    }
}
