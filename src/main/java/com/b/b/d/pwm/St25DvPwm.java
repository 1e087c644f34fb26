/*
 * Models a PWM tag with two fixed-size user areas whose layout depends on one security register.
 * The constructor builds six registers with ids 0 to 5, registers each with areaMap and refreshes
 * areas. It then hooks the area 1 security register so its changes fire notifyLayoutChange. The
 * area methods read isLargeArea from that register. Large mode gives one area of length 256;
 * otherwise there are two areas of length 128, with area 2 starting at block 32.
 */
package com.b.b.d.pwm;

import com.b.b.NfcException;
import com.lannenex.core.NfcTag;
import com.lannenex.core.NfcTransport;
import com.lannenex.core.Register;
import com.b.b.d.TagAreaMap;
import com.b.b.d.registers.Area1SecurityAttribute;
import com.b.b.d.registers.Area2SecurityAttribute;
import com.b.b.d.registers.CounterValueRegister;
import com.b.b.d.registers.KeyIdRegister;
import com.b.b.d.registers.PwmStatusRegister;

import java.util.Map;
import java.util.TreeMap;

/**
 * ST25DV-PWM tag
 */
public abstract class St25DvPwm extends TagAreaMap {
    private TreeMap<Integer, Register> registersById;
    private Area1SecurityAttribute securityRegister;
    private Area2SecurityAttribute area2SecurityAttr;
    private PwmCtrlSecurityAttribute pwmCtrlSecurityAttr;
    private CounterValueRegister counterRegister;
    private PwmStatusRegister pwmStatusFlags;
    private KeyIdRegister keyIdRegister;

    protected byte[] pwmRequestBuffer = new byte[4];
    protected byte[] pwmResponseBuffer = new byte[4];
    protected int pwmFlags = 2;

    /**
     * The ids passed to create match the map keys. Because the map is a TreeMap, areaMap receives
     * the registers in ascending id order.
     */
    public St25DvPwm(NfcTransport transport, byte[] uid) throws NfcException {
        super(transport, uid);
        tagName = "ST25DV-PWM";
        tagType = NfcTag.TYPE_ST25TV;

        registersById = new TreeMap<Integer, Register>();

        securityRegister = Area1SecurityAttribute.create(tagCore, 0);
        area2SecurityAttr = Area2SecurityAttribute.create(tagCore, 1);
        pwmCtrlSecurityAttr = PwmCtrlSecurityAttribute.create(tagCore, 2);
        counterRegister = CounterValueRegister.create(tagCore, 3);
        pwmStatusFlags = PwmStatusRegister.create(tagCore, 4);
        keyIdRegister = KeyIdRegister.create(tagCore, 5);

        registersById.put(0, securityRegister);
        registersById.put(1, area2SecurityAttr);
        registersById.put(2, pwmCtrlSecurityAttr);
        registersById.put(3, counterRegister);
        registersById.put(4, pwmStatusFlags);
        registersById.put(5, keyIdRegister);

        for (Map.Entry<Integer, Register> item : registersById.entrySet()) {
            areaMap.register(item.getValue());
        }

        refreshAreas();
        // Only the area 1 security register gets a listener, and it is attached after
        // refreshAreas. Changes to the other five registers do not call notifyLayoutChange.
        securityRegister.setListener(new Register.Listener() {
            @Override
            public void onChange() {
                notifyLayoutChange();
            }
        });

        setReadLimit(getBlockCount());
        // Sets pwmFlags to 2 at the end of construction. A subclass that wants another value must
        // assign it after super returns, as St25Dv02kW1 does with 1.
        pwmFlags = 2;

        areaMap.register(pwmRequestBuffer);
        areaMap.unregister(pwmRequestBuffer);
        areaMap.register(pwmResponseBuffer);
        areaMap.unregister(pwmResponseBuffer);
    }

    @Override
    public int getAreaLength(int areaIndex) throws NfcException {
        if (!isValidArea(areaIndex)) {
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);
        }
        // Every valid index gets the same length. For example, with isLargeArea false, both area 1
        // and area 2 report 128.
        return securityRegister.isLargeArea() ? 256 : 128;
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

        int startBlock = 0;
        // Area 2 starts at block 32; area 1 and any other valid index start at block 0.
        switch (areaIndex) {
            case 2:
                startBlock = 32;
                break;
        }
        return startBlock;
    }

    @Override
    public int getAreaCount() throws NfcException {
        // Returns one area when isLargeArea is true, otherwise two.
        return securityRegister.isLargeArea() ? 1 : 2;
    }
}
