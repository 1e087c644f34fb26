/*
 * Models a tag whose user memory splits into up to four areas, bounded by the end blocks of three
 * area registers. The full constructor installs an extended read command and fills two TreeMaps
 * with static and dynamic registers, registering each with areaMap. It then creates a
 * CommandHolder for memory access and refreshes areas; passing initBase false leaves this register
 * work to a subclass. Area starts and lengths come from consecutive end blocks. getAreaCount
 * compares each area register's raw value with getAddressBytes.
 */
package com.b.b.d.register;

import com.lannenex.core.HexUtils;
import com.b.b.NfcException;
import com.lannenex.core.NfcTag;
import com.lannenex.core.NfcTransport;
import com.lannenex.core.Register;
import com.lannenex.iso15693.CommandHolder;
import com.lannenex.iso15693.Iso15693ConfigCommands;
import com.b.b.d.TagAreaMap;
import com.b.b.d.TagReadExtCommand;

import java.util.EnumMap;
import java.util.Map;
import java.util.TreeMap;

public class St25Dv extends TagAreaMap {
    public enum Mode {
        INTERRUPT, SET, RESET
    }

    private static final EnumMap<Mode, Byte> modeCodes = new EnumMap<Mode, Byte>(Mode.class);

    static {
        modeCodes.put(Mode.INTERRUPT, (byte) 0x80);
        modeCodes.put(Mode.SET, (byte) 0x00);
        modeCodes.put(Mode.RESET, (byte) 0x01);
    }

    protected TemperatureRegister temperatureRegister;
    protected RfControlRegister rfControlRegister;
    protected LedRegister ledRegister;
    protected MaskRegister maskRegister;
    protected AreaRegister area1Register, area2Register, area3Register;
    protected BlockSecurityAttribute block1Security, block2Security, block3Security, block4Security;
    protected SystemConfigRegister systemConfig;
    protected InterruptPulseRegister interruptPulse;
    protected DynamicControlRegister dynamicControl;
    private BankConfigRegister bankConfig;
    private PasswordConfigRegister passwordConfig;
    private CounterConfigRegister counterConfig;
    private TreeMap<Integer, Register> staticRegistersById;
    private TreeMap<Integer, Register> dynamicRegistersById;
    protected CommandHolder memoryAccess;

    public St25Dv(NfcTransport transport, byte[] uid) throws NfcException {
        // Delegates with initBase true, so the registers, memoryAccess and the area refresh are
        // all set up.
        this(transport, uid, true);
    }

    public St25Dv(NfcTransport transport, byte[] uid, boolean initBase) throws NfcException {
        super(transport, uid);
        tagName = "ST25DV";
        tagType = NfcTag.TYPE_ST25DV;

        // The read command is created and registered before the initBase check, so it is present
        // in both paths.
        dataReader = new TagReadExtCommand(tagCore);
        areaMap.register(dataReader);

        // With initBase false, every register field and memoryAccess stay null until a subclass
        // assigns them. The area methods below read area1Register to area3Register.
        if (initBase) {
            staticRegistersById = new TreeMap<Integer, Register>();
            initRegisters(tagCore);

            dynamicRegistersById = new TreeMap<Integer, Register>();
            initExtraRegisters(tagCore);
            memoryAccess = new CommandHolder(tagCore, getUid(), 0x100);
            refreshAreas();
        }

        setReadLimit(getBlockCount());
    }

    /**
     * Init basic ST25 registers
     */
    private void initRegisters(Iso15693ConfigCommands transport) {
        // Map keys 0 to 10 and 13 to 15 are independent of the numbers passed to create, which are
        // 1 to 4 for the area and block registers.
        systemConfig = SystemConfigRegister.create(transport);
        interruptPulse = InterruptPulseRegister.create(transport);
        dynamicControl = DynamicControlRegister.create(transport);
        maskRegister = MaskRegister.create(transport);
        area1Register = AreaRegister.create(transport, 1);
        // The three area register listeners do nothing, so unlike St25DvPwm, a change here calls
        // no notifyLayoutChange.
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
        temperatureRegister = TemperatureRegister.create(transport);
        rfControlRegister = RfControlRegister.create(transport);
        ledRegister = LedRegister.create(transport);

        staticRegistersById.put(0, systemConfig);
        staticRegistersById.put(1, interruptPulse);
        staticRegistersById.put(2, dynamicControl);
        staticRegistersById.put(3, maskRegister);
        staticRegistersById.put(4, block1Security);
        staticRegistersById.put(5, area1Register);
        staticRegistersById.put(6, block2Security);
        staticRegistersById.put(7, area2Register);
        staticRegistersById.put(8, block3Security);
        staticRegistersById.put(9, area3Register);
        staticRegistersById.put(10, block4Security);
        staticRegistersById.put(13, temperatureRegister);
        staticRegistersById.put(14, rfControlRegister);
        staticRegistersById.put(15, ledRegister);

        // TreeMap iteration registers the values in key order; keys 11 and 12 hold nothing.
        for (Map.Entry<Integer, Register> item : staticRegistersById.entrySet()) {
            areaMap.register(item.getValue());
        }
    }

    /**
     * Init extra ST25 registers
     */
    private void initExtraRegisters(Iso15693ConfigCommands transport) {
        // Keys 0, 2 and 13 also appear in the static map but belong to a separate TreeMap, so no
        // static entry is replaced.
        bankConfig = BankConfigRegister.create(transport);
        passwordConfig = PasswordConfigRegister.create(transport);
        counterConfig = CounterConfigRegister.create(transport);

        dynamicRegistersById.put(0, bankConfig);
        dynamicRegistersById.put(2, passwordConfig);
        dynamicRegistersById.put(13, counterConfig);

        for (Map.Entry<Integer, Register> item : dynamicRegistersById.entrySet()) {
            areaMap.register(item.getValue());
        }
    }

    @Override
    public int getAreaLength(int areaIndex) throws NfcException {
        int length;
        // Each length is computed in blocks from consecutive end blocks, then converted to bytes.
        // Example: end blocks 7, 15 and 31 on 64 blocks of 4 bytes give 8, 8, 16 and 64-1-31=32
        // blocks. These are returned as 32, 32, 64 and 128 bytes.
        switch (areaIndex) {
            case 1: {
                length = area1Register.getEndBlock() + 1;
                break;
            }
            case 2: {
                length = area2Register.getEndBlock() - area1Register.getEndBlock();
                break;
            }
            case 3: {
                length = area3Register.getEndBlock() - area2Register.getEndBlock();
                break;
            }
            case 4: {
                length = getBlockCount() - 1 - area3Register.getEndBlock();
                break;
            }
            // Indexes outside 1 to 4 throw BAD_PARAMETER here without consulting isValidArea.
            default:
                throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);
        }
        return length * getBlockBytes();
    }

    @Override
    public int getAreaStart(int areaIndex) throws NfcException {
        // Index validation happens inside getAreaStartBlock, which throws before the
        // multiplication.
        return getAreaStartBlock(areaIndex) * getBlockBytes();
    }

    @Override
    public int getAreaStartBlock(int areaIndex) throws NfcException {
        if (!isValidArea(areaIndex)) {
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);
        }

        int startBlock;
        // Each area starts one block past the previous end block. With end blocks 7, 15 and 31,
        // areas 1 to 4 start at 0, 8, 16 and 32, matching getAreaLength.
        switch (areaIndex) {
            case 1: {
                startBlock = 0;
                break;
            }
            case 2: {
                startBlock = area1Register.getEndBlock() + 1;
                break;
            }
            case 3: {
                startBlock = area2Register.getEndBlock() + 1;
                break;
            }
            case 4: {
                startBlock = area3Register.getEndBlock() + 1;
                break;
            }
            default:
                throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);
        }

        return startBlock;
    }

    @Override
    public int getAreaCount() throws NfcException {
        // Each area register whose unsigned raw value differs from getAddressBytes adds one to a
        // base of 1, and each is checked independently. Example: with 128 blocks getAddressBytes
        // is 15. Raw values 3, 15, 15 then give 2 areas, and 15, 15, 15 give 1.
        int numberUserBlocks = HexUtils.toUnsigned(getAddressBytes());
        int area1Ranges = HexUtils.toUnsigned(area1Register.getRawValue());
        int area2Ranges = HexUtils.toUnsigned(area2Register.getRawValue());
        int area3Ranges = HexUtils.toUnsigned(area3Register.getRawValue());

        int counter = 1;
        if (area1Ranges != numberUserBlocks) {
            counter++;
        }

        if (area2Ranges != numberUserBlocks) {
            counter++;
        }

        if (area3Ranges != numberUserBlocks) {
            counter++;
        }
        return counter;
    }

    public byte getAddressBytes() throws NfcException {
        // Subtracts 8 from the block count and divides by 8 in integer division, then narrows the
        // result to a byte. Example: 512 bytes in 4-byte blocks is 128 blocks, and (128-1-7)/8 =
        // 15. A result such as 1023 keeps only its low 8 bits, giving 0xFF.
        return (byte) ((getTotalSize() / getBlockBytes() - 1 - 7) / 8);
    }
}
