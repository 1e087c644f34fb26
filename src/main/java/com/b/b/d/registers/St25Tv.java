/*
 * Models a tag with one or two user areas, chosen by the area 1 security register, plus PWM,
 * counter, key id and data protection registers. The constructor registers eight registers in key
 * order and refreshes areas. It then attaches layout-change listeners to the security and PWM
 * control registers. Finally it probes the tag with readTagText to set tagReadable before fixing
 * the read limit. Area length, start and count all derive from isLargeArea and getTotalSize.
 */
package com.b.b.d.registers;

import com.b.b.NfcException;
import com.lannenex.core.NfcTag;
import com.lannenex.core.NfcTransport;
import com.lannenex.core.Register;
import com.b.b.d.TagAreaMap;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class St25Tv
        extends TagAreaMap {
    private TreeMap<Integer, Register> registersById;
    private Area1SecurityAttribute securityAttribute;
    private Area2SecurityAttribute area2SecurityAttr;
    private PwmStatusRegister passwordRegister;
    private KeyIdRegister keyIdRegister;
    private PwmRegister pwmRegister;
    private PwmCtrlAttribute pwmCtrlAttribute;
    private CounterValueRegister counterRegister;
    private DataProtectionRegister dataProtectionRegister;
    private boolean tagReadable = false;

    public St25Tv(NfcTransport transport, byte[] uid) throws NfcException {
        super(transport, uid);
        tagName = "ST25TV";
        tagType = NfcTag.TYPE_ST25TV;

        registersById = new TreeMap<Integer, Register>();

        // Ids given here match the map keys below.
        securityAttribute = Area1SecurityAttribute.create(tagCore, 0);
        area2SecurityAttr = Area2SecurityAttribute.create(tagCore, 1);
        passwordRegister = PwmStatusRegister.create(tagCore, 6);
        keyIdRegister = KeyIdRegister.create(tagCore, 7);
        pwmRegister = PwmRegister.create(tagCore);
        pwmCtrlAttribute = PwmCtrlAttribute.create(tagCore);
        counterRegister = CounterValueRegister.create(tagCore, 4);
        dataProtectionRegister = DataProtectionRegister.create(tagCore);

        registersById.put(0, securityAttribute);
        registersById.put(1, area2SecurityAttr);
        registersById.put(2, pwmRegister);
        registersById.put(3, pwmCtrlAttribute);
        registersById.put(4, counterRegister);
        registersById.put(5, dataProtectionRegister);
        registersById.put(6, passwordRegister);
        registersById.put(7, keyIdRegister);

        for (Map.Entry<Integer, Register> item : registersById.entrySet()) {
            areaMap.register(item.getValue());
        }

        refreshAreas();
        securityAttribute.setListener(new Register.Listener() {
            @Override
            public void onChange() {
                notifyLayoutChange();
            }
        });

        // Both this listener and the security listener call notifyLayoutChange, so a change to
        // either register reports a layout change.
        pwmCtrlAttribute.setListener(new Register.Listener() {
            @Override
            public void onChange() {
                notifyLayoutChange();
            }
        });

        // Because the probe runs during construction, building an St25Tv calls tagCore.enableEAS.
        // A failed NfcException only sets tagReadable to false and does not abort construction.
        checkReadable();

        setReadLimit(getBlockCount());
    }

    private void checkReadable() {
        // Only NfcException is caught; any other exception from readTagText escapes the
        // constructor.
        try {
            readTagText();
            tagReadable = true;
        }
        catch (NfcException ne) {
            tagReadable = false;
        }
    }

    @Override
    public int getAreaLength(int areaIndex) throws NfcException {
        if (!isValidArea(areaIndex)) {
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);
        }
        // Every valid index gets the same length: the whole memory in large mode, otherwise half
        // of it.
        return securityAttribute.isLargeArea() ? getTotalSize() : getTotalSize() / 2;
    }

    @Override
    public int getAreaStart(int areaIndex) throws NfcException {
        if (!isValidArea(areaIndex)) {
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);
        }
        return getAreaStartBlock(areaIndex) * getBlockBytes();
    }

    @Override
    public int getAreaStartBlock(int areaIndex) throws NfcException {
        if (!isValidArea(areaIndex)) {
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);
        }
        int startBlock;
        switch (areaIndex) {
            case 2: {
                // Area 2 begins right after area 1's half. Example: 64 bytes total with 4-byte
                // blocks gives a length of 32, so area 2 starts at block 8, which is byte 32.
                startBlock = getAreaLength(areaIndex) / getBlockBytes();
                break;
            }
            default:
                startBlock = 0;
        }
        return startBlock;
    }

    @Override
    public int getAreaCount() throws NfcException {
        return securityAttribute.isLargeArea() ? 1 : 2;
    }

    public String readTagText() throws NfcException {
        // clear bit 0x40 of the request flags
        int flags = (byte) (tagCore.getRequestFlags() & 0xBF);
        byte[] reply = tagCore.enableEAS((byte) flags, getUid());
        // skip the first byte of the reply
        if (reply.length > 3) {
            byte[] data = Arrays.copyOfRange(reply, 1, reply.length);
            if (data.length > 0) {
                String tagText = null;
                try {
                    tagText = new String(data, "UTF-8");
                }
                catch (UnsupportedEncodingException e) {
                    // A missing UTF-8 charset is reported as CMD_FAILED carrying the raw reply.
                    throw new NfcException(NfcException.ErrorCode.CMD_FAILED, reply);
                }
                return tagText.trim();
            }
        }
        throw new NfcException(NfcException.ErrorCode.CMD_FAILED, reply);
    }
}
