/*
 * Sets up an Iso15693Tag as M24LR04E with the M24LR type, a read limit of 32, request flags 0x22
 * and a TagReadCommand reader. It then tries to add a sector interface to areaMap.
 */
package com.b.b.d.m24lr;

import com.b.b.NfcLog;
import com.b.b.NfcException;
import com.lannenex.core.NfcTag;
import com.b.b.d.Iso15693Tag;
import com.b.b.d.TagReadCommand;
import com.b.b.d.TagSectorDevice;
import com.lannenex.core.NfcTransport;

public class M24lr04Tag extends Iso15693Tag {
    /**
     * Stays null if the TagSectorDevice constructor throws.
     */
    protected TagSectorDevice sectorInterface;
    protected int sectorShift = 4;
    protected int sectorSize = 32;

    public M24lr04Tag(NfcTransport nfc, byte[] id) {
        super(nfc, id);

        tagName = "M24LR04E";
        tagType = NfcTag.M24LR;
        setReadLimit(32);

        tagCore.setRequestFlags((byte) 0x22);
        dataReader = new TagReadCommand(tagCore);

        try {
            // sectorShift and sectorSize already hold 4 and 32 here, because field initializers
            // run before the constructor body.
            sectorInterface = new TagSectorDevice(tagCore, sectorShift, sectorSize);
            areaMap.register(sectorInterface);
        } catch (RuntimeException e) {
            NfcLog.log("No support for sector interface");
        }
    }
}
