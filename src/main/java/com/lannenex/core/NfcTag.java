package com.lannenex.core;

/**
 * Base of the tag classes: the transport and what the tag is.
 */
public class NfcTag {

    public enum TagType {
        NFC_TAG_TYPE_1, NFC_TAG_TYPE_2, NFC_TAG_TYPE_3, NFC_TAG_TYPE_4A, NFC_TAG_TYPE_4B,
        NFC_TAG_TYPE_A, NFC_TAG_TYPE_B, NFC_TAG_TYPE_F, NFC_TAG_TYPE_V, NFC_TAG_TYPE_UNKNOWN
    }

    /**
     * Whether ISO 15693 requests carry the UID.
     */
    public enum AddressMode {
        ADDRESSED, NON_ADDRESSED
    }

    public static final int TECHNOLOGY_A = 1;
    public static final int TECHNOLOGY_B = 2;

    // product types
    public static final int ST25_TYPE = 1;
    public static final int LRI = 2;
    public static final int M24LR = 3;
    public static final int TYPE_ST25TV = 4;
    public static final int TYPE_ST25DV = 5;

    protected NfcTransport transport;
    protected String tagName;
    protected String description;
    protected int tagType;
    protected int technology;
    protected AddressMode addressMode = AddressMode.ADDRESSED;
    protected int memorySize;
    protected byte[] uid;

    public NfcTag(NfcTransport transport) {
        this.transport = transport;
    }

    /**
     * @return the UID, E0 first
     */
    public byte[] getUid() {
        return uid;
    }
}
