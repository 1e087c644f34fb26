/*
 * Base transport that holds an Android Tag, a mode, flags and a list of recorded commands, along
 * with static tag classification and a factory. create() runs detectTagType, builds the matching
 * subclass, then stamps tagType and a TagWrapper on it. Types with no case give null. The base
 * methods return fixed values, and NfcATransport overrides two of them.
 */
package com.lannenex.transport;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.os.Looper;

import com.b.b.NfcException;
import com.lannenex.core.NfcTag;
import com.lannenex.core.NfcTransport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagTransport implements NfcTransport {
    public NfcTag.TagType tagType;
    public TagWrapper wrapper;
    protected int flags = 0;
    protected NfcTransport.TransportMode mode = NfcTransport.TransportMode.NORMAL;
    /**
     * Created empty in the constructor; NfcATransport appends each command to it in RECORD mode.
     */
    protected List<byte[]> records;
    protected Tag tag;

    public TagTransport(Tag parent) {
        this.tag = parent;
        this.records = new ArrayList<>();
    }

    public boolean isOnUiThread() {
		// Compares the main looper's thread with the calling thread; transceive uses this to
		// reject UI-thread calls.
		return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public int getMaxTransceiveLength() {
        return 0;
    }

    @Override
    public NfcTag.TagType getTagType(byte[] uid) {
        // The uid is ignored, so the type always comes from the stored tag.
        return detectTagType(this.tag);
    }

    @Override
    public byte[] transceive(Object parent, String tag, byte[] bytes) throws NfcException {
        return null;
    }

    @Override
    public byte getStatusByte(byte[] nfcResponseAPDU) {
        // Ignores the response and always returns 32.
        return 32;
    }

    @Override
    public NfcTransport.TransportMode getMode() {
        return this.mode;
    }

    public Tag getTag() {
        return this.tag;
    }

    /**
     * Checks the NDEF type string first, then IsoDep, then the raw tech list, taking the first
     * match. Because NfcA is tested before NfcB at each level, a tag listing both is classed as A
     * or 4A. For example, NDEF type4 with NfcA gives 4A. IsoDep without NDEF but with NfcB gives
     * 4B. A plain NfcA tag with neither gives A.
     */
    public static NfcTag.TagType detectTagType(Tag tag) {
        List<String> techList = Arrays.asList(tag.getTechList());
        Ndef ndefTag = Ndef.get(tag);
        if (ndefTag != null) {
            if (ndefTag.getType().equals("org.nfcforum.ndef.type1")) {
                return NfcTag.TagType.NFC_TAG_TYPE_1;
            }
            if (ndefTag.getType().equals("org.nfcforum.ndef.type2")) {
                return NfcTag.TagType.NFC_TAG_TYPE_2;
            }
            if (ndefTag.getType().equals("org.nfcforum.ndef.type3")) {
                return NfcTag.TagType.NFC_TAG_TYPE_3;
            }
            if (ndefTag.getType().equals("org.nfcforum.ndef.type4")) {
                if (techList.contains("android.nfc.tech.NfcA")) {
                    return NfcTag.TagType.NFC_TAG_TYPE_4A;
                }
                if (techList.contains("android.nfc.tech.NfcB")) {
                    return NfcTag.TagType.NFC_TAG_TYPE_4B;
                }
                return NfcTag.TagType.NFC_TAG_TYPE_UNKNOWN;
            }
            // For an NDEF type other than the four forum strings, only NfcV is recognized; an NfcA
            // tag here gives UNKNOWN.
            if (techList.contains("android.nfc.tech.NfcV")) {
                return NfcTag.TagType.NFC_TAG_TYPE_V;
            }
            return NfcTag.TagType.NFC_TAG_TYPE_UNKNOWN;
        }
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep != null) {
            if (techList.contains("android.nfc.tech.NfcA")) {
                return NfcTag.TagType.NFC_TAG_TYPE_4A;
            }
            if (techList.contains("android.nfc.tech.NfcB")) {
                return NfcTag.TagType.NFC_TAG_TYPE_4B;
            }
            return NfcTag.TagType.NFC_TAG_TYPE_UNKNOWN;
        }
        if (techList.contains("android.nfc.tech.NfcA")) {
            return NfcTag.TagType.NFC_TAG_TYPE_A;
        }
        if (techList.contains("android.nfc.tech.NfcB")) {
            return NfcTag.TagType.NFC_TAG_TYPE_B;
        }
        if (techList.contains("android.nfc.tech.NfcF")) {
            return NfcTag.TagType.NFC_TAG_TYPE_F;
        }
        if (techList.contains("android.nfc.tech.NfcV")) {
            return NfcTag.TagType.NFC_TAG_TYPE_V;
        }
        return NfcTag.TagType.NFC_TAG_TYPE_UNKNOWN;
    }

    public static TagTransport create(Tag tag) {
        TagTransport result = null;
        NfcTag.TagType type = detectTagType(tag);
        // Type 2 shares the NfcA transport with plain A. Type 1, type 3, F and UNKNOWN have no
        // case, so result stays null.
        switch (type) {
            case NFC_TAG_TYPE_2:
            case NFC_TAG_TYPE_A:
                result = new NfcATransport(tag);
                break;
            case NFC_TAG_TYPE_B:
                result = new NfcBTransport(tag);
                break;
            case NFC_TAG_TYPE_4A:
            case NFC_TAG_TYPE_4B:
                result = new IsoDepTransport(tag);
                break;
            case NFC_TAG_TYPE_V:
                result = new NfcVTransport(tag);
                break;
        }
        // The wrapper is built last so that it reads the tag from the finished transport.
        if (result != null) {
            result.tagType = type;
            result.wrapper = TagWrapper.wrap(result);
        }
        return result;
    }
}
