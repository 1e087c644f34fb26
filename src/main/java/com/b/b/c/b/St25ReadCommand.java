/*
 * Config-register interface that St25Common registers in place of the generic one, with a
 * three-byte status buffer.
 */
package com.b.b.c.b;

import com.lannenex.iso15693.MappingCommandsAdapter;
import com.lannenex.tag.ConfigRegisters;

public class St25ReadCommand extends ConfigRegisters
{
    protected byte[] statusBytes = new byte[3];

    public St25ReadCommand(MappingCommandsAdapter adapter)
    {
        super(adapter);
    }
}
