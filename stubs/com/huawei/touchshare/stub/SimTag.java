package com.huawei.touchshare.stub;

import android.nfc.ErrorCodes;
import android.nfc.FormatException;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the NFC tag device: a simulated tag behind an Android {@link Tag}, which talks to
 * it through the framework's {@link INfcTag}. It keeps the tag's memory, lock bits, registers and
 * NDEF message, and answers the ISO 15693 frames (type 5 tag) or the APDUs (type 4 tag) that the
 * tag library sends, computing every reply from that state.
 * Robolectric fakes the tag technologies' connect and IsoDep's transceive; run with
 * {@code shadows = {SimTag.RealTech.class, SimTag.RealIsoDep.class}} so the framework's own code
 * reaches this tag.
 */
public class SimTag extends INfcTag.Stub {

    /** The NDEF mapping application, version 2. */
    private static final byte[] NDEF_APP = {(byte) 0xD2, 0x76, 0x00, 0x00, (byte) 0x85, 0x01, 0x01};
    private static final int NDEF_FILE = 0x0001;
    /** Extended system info command list: the commands {@link #frame} answers. */
    private static final int COMMANDS = 0x0009300D;

    private final byte[] uid;
    private final int[] techs;
    private final boolean type5;
    private final int capacity;
    /** Type 5: the blocks of 4 bytes, the CC file in block 0. Type 4: the NDEF file. */
    private final byte[] memory;
    private final boolean[] locked;
    private final byte[] config = new byte[256];
    private final byte[] dynamic = new byte[256];
    private byte[] eas = new byte[0];
    private byte dsfid, afi, icRef;
    private boolean writable = true;
    private boolean appSelected;
    private int selected = -1;
    private int timeout;

    private SimTag(byte[] uid, int[] techs, int size, int capacity) {
        this.uid = uid.clone();
        this.techs = techs;
        this.type5 = techs[0] == TagTechnology.NFC_V;
        this.capacity = capacity;
        this.memory = new byte[size];
        this.locked = new boolean[type5 ? size / 4 : 0];
    }

    /**
     * A type 5 (ISO 15693) tag with an empty NDEF message.
     * @param uid the UID as Android gives it ({@link Tag#getId()}, the wire order)
     * @param blocks the number of 4-byte blocks
     * @param ndefCapacity the NDEF capacity, declared in the CC file
     */
    public static SimTag type5(byte[] uid, int blocks, int ndefCapacity) {
        SimTag t = new SimTag(uid, new int[] {TagTechnology.NFC_V, TagTechnology.NDEF}, blocks * 4, ndefCapacity);
        int units = ndefCapacity / 8;
        byte[] cc = units > 0xFF
                ? new byte[] {(byte) 0xE2, 0x40, 0, 0x01, 0, 0, (byte) (units >> 8), (byte) units}
                : new byte[] {(byte) 0xE1, 0x40, (byte) units, 0x01};
        System.arraycopy(cc, 0, t.memory, 0, cc.length);
        t.memory[cc.length] = 0x03;
        t.memory[cc.length + 2] = (byte) 0xFE;
        return t;
    }

    /**
     * A type 4 tag (IsoDep over NfcA) with an empty NDEF message.
     * @param uid the UID as Android gives it
     * @param ndefCapacity the largest NDEF message, the NDEF file holding 2 bytes more
     */
    public static SimTag type4(byte[] uid, int ndefCapacity) {
        return new SimTag(uid, new int[] {TagTechnology.NFC_A, TagTechnology.ISO_DEP, TagTechnology.NDEF},
                ndefCapacity + 2, ndefCapacity);
    }

    /** A freshly discovered Android tag, its technology extras taken from the current state. */
    public synchronized Tag tag() {
        Bundle[] extras = new Bundle[techs.length];
        for (int i = 0; i < techs.length; i++) {
            Bundle b = extras[i] = new Bundle();
            if (techs[i] == TagTechnology.NFC_V) {
                b.putByte(NfcV.EXTRA_RESP_FLAGS, (byte) 0);
                b.putByte(NfcV.EXTRA_DSFID, dsfid);
            } else if (techs[i] == TagTechnology.NFC_A) {
                b.putShort(NfcA.EXTRA_SAK, (short) 0x20);
                b.putByteArray(NfcA.EXTRA_ATQA, new byte[] {0x04, 0x00});
            } else if (techs[i] == TagTechnology.NDEF) {
                b.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, capacity);
                b.putInt(Ndef.EXTRA_NDEF_CARDSTATE, ndefIsWritable(0) ? Ndef.NDEF_MODE_READ_WRITE : Ndef.NDEF_MODE_READ_ONLY);
                b.putParcelable(Ndef.EXTRA_NDEF_MSG, ndefRead(0));
                b.putInt(Ndef.EXTRA_NDEF_TYPE, type5 ? Ndef.TYPE_OTHER : Ndef.TYPE_4);
            }
        }
        return new Tag(uid, techs, extras, 1, 1L, this);
    }

    /** The NDEF message the tag holds now, or null when empty. */
    public NdefMessage ndef() {
        return ndefRead(0);
    }

    /** Type 5: the blocks; type 4: the NDEF file. Live, so a test may change it. */
    public byte[] memory() {
        return memory;
    }

    public synchronized boolean isLocked(int block) {
        return locked[block];
    }

    public synchronized SimTag lock(int block) {
        locked[block] = true;
        return this;
    }

    public SimTag readOnly() {
        ndefMakeReadOnly(0);
        return this;
    }

    /** A register: type 5, read by its id with the config command; type 4, byte id of the system file after its length. */
    public SimTag config(int id, int value) {
        config[id] = (byte) value;
        return this;
    }

    /** The register read by id with the dynamic config command. */
    public SimTag dynamic(int id, int value) {
        dynamic[id] = (byte) value;
        return this;
    }

    /** The EAS telegram, returned by the EAS command. */
    public SimTag eas(String telegram) {
        eas = telegram.getBytes(StandardCharsets.UTF_8);
        return this;
    }

    @Override
    public int connect(int handle, int technology) {
        for (int t : techs) {
            if (t == technology) {
                return ErrorCodes.SUCCESS;
            }
        }
        return ErrorCodes.ERROR_NOT_SUPPORTED;
    }

    @Override
    public int reconnect(int handle) {
        return ErrorCodes.SUCCESS;
    }

    @Override
    public int[] getTechList(int handle) {
        return techs.clone();
    }

    @Override
    public boolean isNdef(int handle) {
        return true;
    }

    @Override
    public boolean isPresent(int handle) {
        return true;
    }

    @Override
    public synchronized TransceiveResult transceive(int handle, byte[] data, boolean raw) {
        byte[] reply = type5 ? frame(data) : apdu(data);
        return new TransceiveResult(reply == null ? TransceiveResult.RESULT_FAILURE : TransceiveResult.RESULT_SUCCESS, reply);
    }

    /**
     * Answers one ISO 15693 frame: flags, command code, the maker code for custom commands (and
     * the info selector for 0x3B), the UID when the addressed flag 0x20 is set, then the
     * parameters, block numbers little-endian. No answer (null) to a frame for another tag.
     */
    private byte[] frame(byte[] f) {
        int flags = f[0], cmd = f[1] & 0xFF;
        int p = cmd >= 0xA0 || cmd == 0x3B ? 3 : 2;
        if (cmd >= 0xA0 && f[2] != 0x02) {
            return null;
        }
        if ((flags & 0x20) != 0) {
            if (!Arrays.equals(Arrays.copyOfRange(f, p, p + 8), uid)) {
                return null;
            }
            p += 8;
        }
        // the protocol extension flag 0x08 and the extended commands take two-byte block numbers
        int w = (flags & 0x08) != 0 || cmd == 0x30 || cmd == 0x33 ? 2 : 1;
        int block = number(f, p, w);
        switch (cmd) {
            case 0x2B:
            case 0x3B:
                return systemInfo(cmd == 0x3B, cmd == 0x3B ? f[2] : 0, flags);
            case 0x20:
            case 0x30:
                return readBlocks(block, 1, flags);
            case 0x23:
            case 0x33:
                return readBlocks(block, number(f, p + w, cmd == 0x33 ? 2 : 1) + 1, flags);
            case 0x22:
                if (block >= locked.length) {
                    return new byte[] {0x01, 0x10};
                }
                if (locked[block]) {
                    return new byte[] {0x01, 0x11};
                }
                locked[block] = true;
                return new byte[] {0x00};
            case 0xA0:
                return new byte[] {0x00, config[f[p] & 0xFF]};
            case 0xAD:
                return new byte[] {0x00, dynamic[f[p] & 0xFF]};
            case 0xA5:
                byte[] r = new byte[eas.length + 1];
                System.arraycopy(eas, 0, r, 1, eas.length);
                return r;
            default:
                return new byte[] {0x01, 0x01};
        }
    }

    private static int number(byte[] f, int at, int width) {
        int v = 0;
        for (int i = Math.min(f.length, at + width) - 1; i >= at; i--) {
            v = v << 8 | f[i] & 0xFF;
        }
        return v;
    }

    /** With the option flag 0x40, each block comes after its lock status byte. */
    private byte[] readBlocks(int first, int count, int flags) {
        if (first + count > locked.length) {
            return new byte[] {0x01, 0x10};
        }
        int size = (flags & 0x40) != 0 ? 5 : 4;
        byte[] r = new byte[1 + count * size];
        for (int i = 0; i < count; i++) {
            int at = 1 + i * size;
            if (size == 5) {
                r[at++] = (byte) (locked[first + i] ? 1 : 0);
            }
            System.arraycopy(memory, (first + i) * 4, r, at, 4);
        }
        return r;
    }

    /** Info flags, UID, DSFID, AFI, block count - 1 and block size - 1, IC reference (and command list). */
    private byte[] systemInfo(boolean extended, int selector, int flags) {
        int blocks = locked.length;
        int info = extended ? selector & 0x2F | (blocks > 0x100 ? selector & 0x10 : 0) : 0x0F;
        ByteBuffer b = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0).put((byte) info).put(uid);
        if ((info & 0x01) != 0) {
            b.put(dsfid);
        }
        if ((info & 0x02) != 0) {
            b.put(afi);
        }
        if ((info & 0x04) != 0) {
            if (extended || (flags & 0x08) != 0) {
                b.putShort((short) (blocks - 1));
            } else {
                b.put((byte) Math.min(blocks - 1, 0xFF));
            }
            b.put((byte) 3);
        }
        if ((info & 0x08) != 0) {
            b.put(icRef);
        }
        if ((info & 0x20) != 0) {
            b.putInt(COMMANDS);
        }
        return Arrays.copyOf(b.array(), b.position());
    }

    /** Answers one APDU: select the NDEF application or a file, read binary; each with its status word. */
    private byte[] apdu(byte[] a) {
        int ins = a[1] & 0xFF, p1 = a[2] & 0xFF, p2 = a[3] & 0xFF;
        if (a[0] != 0) {
            return sw(0x6E00);
        }
        if (ins == 0xA4 && p1 == 0x04) {
            appSelected = Arrays.equals(Arrays.copyOfRange(a, 5, 5 + (a[4] & 0xFF)), NDEF_APP);
            selected = -1;
            return sw(appSelected ? 0x9000 : 0x6A82);
        }
        if (ins == 0xA4 && p1 == 0x00) {
            int id = (a[5] & 0xFF) << 8 | a[6] & 0xFF;
            selected = appSelected && file(id) != null ? id : -1;
            return sw(selected == id ? 0x9000 : 0x6A82);
        }
        if (ins == 0xB0) {
            byte[] file = file(selected);
            if (file == null) {
                return sw(0x6986);
            }
            int offset = p1 << 8 | p2, length = a.length > 4 && a[4] != 0 ? a[4] & 0xFF : 256;
            if (offset >= file.length) {
                return sw(0x6B00);
            }
            byte[] r = Arrays.copyOfRange(file, offset, Math.min(file.length, offset + length) + 2);
            r[r.length - 2] = (byte) 0x90;
            r[r.length - 1] = 0x00;
            return r;
        }
        return sw(0x6D00);
    }

    /** The type 4 files: CC file, NDEF file, system file (length and registers). */
    private byte[] file(int id) {
        switch (id) {
            case 0xE103:
                return new byte[] {0x00, 0x0F, 0x20, 0x00, (byte) 0xF6, 0x00, (byte) 0xF6, 0x04, 0x06,
                        0x00, NDEF_FILE, (byte) (memory.length >> 8), (byte) memory.length, 0x00, (byte) (writable ? 0x00 : 0xFF)};
            case NDEF_FILE:
                return memory;
            case 0xE101:
                byte[] system = Arrays.copyOf(new byte[] {0x00, 0x09}, 9);
                System.arraycopy(config, 0, system, 2, 7);
                return system;
            default:
                return null;
        }
    }

    private static byte[] sw(int status) {
        return new byte[] {(byte) (status >> 8), (byte) status};
    }

    /** Where the NDEF message starts: after the type 5 CC file (4 or 8 bytes), or at 0. */
    private int ndefStart() {
        return type5 ? (memory[2] == 0 ? 8 : 4) : 0;
    }

    @Override
    public synchronized NdefMessage ndefRead(int handle) {
        int at = ndefStart(), from = at + 2, length;
        if (!type5) {
            length = (memory[0] & 0xFF) << 8 | memory[1] & 0xFF;
        } else if (memory[at] != 0x03) {
            return null;
        } else if ((memory[at + 1] & 0xFF) == 0xFF) {
            length = (memory[at + 2] & 0xFF) << 8 | memory[at + 3] & 0xFF;
            from = at + 4;
        } else {
            length = memory[at + 1] & 0xFF;
        }
        try {
            return length == 0 ? null : new NdefMessage(Arrays.copyOfRange(memory, from, from + length));
        } catch (FormatException e) {
            return null;
        }
    }

    /** Type 5: an NDEF TLV and a terminator TLV; type 4: the length and the message. */
    @Override
    public synchronized int ndefWrite(int handle, NdefMessage msg) {
        byte[] bytes = msg.toByteArray();
        int n = bytes.length, at = ndefStart();
        byte[] head = !type5 ? new byte[] {(byte) (n >> 8), (byte) n}
                : n < 0xFF ? new byte[] {0x03, (byte) n} : new byte[] {0x03, (byte) 0xFF, (byte) (n >> 8), (byte) n};
        int end = at + head.length + n + (type5 ? 1 : 0);
        if (!ndefIsWritable(handle) || end > memory.length) {
            return ErrorCodes.ERROR_IO;
        }
        for (int i = at / 4; i < locked.length && i * 4 < end; i++) {
            if (locked[i]) {
                return ErrorCodes.ERROR_IO;
            }
        }
        System.arraycopy(head, 0, memory, at, head.length);
        System.arraycopy(bytes, 0, memory, at + head.length, n);
        if (type5) {
            memory[end - 1] = (byte) 0xFE;
        }
        return ErrorCodes.SUCCESS;
    }

    /** Type 5: write access "never" in the CC file; type 4: in the CC file's NDEF file control. */
    @Override
    public synchronized int ndefMakeReadOnly(int handle) {
        if (type5) {
            memory[1] |= 0x03;
        }
        writable = false;
        return ErrorCodes.SUCCESS;
    }

    @Override
    public synchronized boolean ndefIsWritable(int handle) {
        return type5 ? (memory[1] & 0x03) == 0 : writable;
    }

    @Override
    public int formatNdef(int handle, byte[] key) {
        return ErrorCodes.ERROR_NOT_SUPPORTED;
    }

    @Override
    public Tag rediscover(int handle) {
        return tag();
    }

    @Override
    public int setTimeout(int technology, int timeout) {
        this.timeout = timeout;
        return ErrorCodes.SUCCESS;
    }

    @Override
    public int getTimeout(int technology) {
        return timeout;
    }

    @Override
    public void resetTimeouts() {
        timeout = 0;
    }

    @Override
    public boolean canMakeReadOnly(int ndefType) {
        return true;
    }

    @Override
    public int getMaxTransceiveLength(int technology) {
        return technology == TagTechnology.ISO_DEP ? 261 : 253;
    }

    @Override
    public boolean getExtendedLengthApdusSupported() {
        return false;
    }

    @Override
    public boolean isTagUpToDate(long cookie) {
        return true;
    }

    /** Replaces Robolectric's fake connect and close, so the real ones reach the tag. */
    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static class RealTech {
    }

    /** Replaces Robolectric's fake IsoDep, so its transceive reaches the tag. */
    @Implements(IsoDep.class)
    public static class RealIsoDep extends RealTech {
    }
}
