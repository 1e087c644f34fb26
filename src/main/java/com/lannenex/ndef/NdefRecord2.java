/*
 * Holds the fields of one NDEF record and serializes them in toBytes. The output is a header byte
 * built from the TNF and the MB, ME, CF, SR and IL flags, then the type length, a one- or
 * four-byte payload length and the optional ID length. The type, ID and payload bytes follow. A
 * new record starts as a short record with TNF 0 and both MB and ME set.
 */
package com.lannenex.ndef;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class NdefRecord2 implements Serializable {

	public static boolean verbose = false;
	/*
	 * NFC WELL-KNOWN RECORD TYPES
	 */
	public static final byte[] TYPE_TEXT = { 'T' };
	public static final byte[] TYPE_URI = { 'U' };
	public static final byte[] TYPE_SMART_POSTER = { 'S', 'p' };
	public static final byte[] TYPE_ACTION = { 'a', 'c' };
	public static final byte[] TYPE_HANDOVER_CARRIER = { 'H', 'c' };
	public static final byte[] TYPE_HANDOVER_REQUEST = { 'H', 'r' };
	public static final byte[] TYPE_HANDOVER_SELECT = { 'H', 's' };
	/*
	 * NFC MIME AND EXTERNAL RECORD TYPES
	 */
	public static final byte[] TYPE_ANDROID_PACKAGE = "android.com:pkg"
			.getBytes();
	public static final byte[] TYPE_BLUETOOTH_LE_OOB = "application/vnd.bluetooth.le.oob"
			.getBytes();
	public static final byte[] TYPE_BLUETOOTH_EP_OOB = "application/vnd.bluetooth.ep.oob"
			.getBytes();
	public static final byte[] TYPE_VCARD = "text/x-vCard".getBytes();
	public static final byte[] TYPE_WIFI_WSC = "application/vnd.wfa.wsc"
			.getBytes();
	public static final byte[] TYPE_SMS = "sms:".getBytes();

	// ----- Fields -----

	private boolean messageEnd;
	private boolean messageBegin;

	private boolean idLengthPresent;
	private boolean chunkFlag;
	private boolean shortRecord;

	private short tnf;

	private byte[] payload;
	private int idLength;
	private int typeLength;

	private byte[] type;
	private byte[] id;

	public byte[] getPayload() {
		return payload;
	}

	/**
	 * Constructor
	 */
	public NdefRecord2() {
		messageEnd = true;
		messageBegin = true;
		idLengthPresent = false;
		chunkFlag = false;
		shortRecord = true;
		tnf = 0;
		idLength = 0;
		typeLength = 0;
		type = new byte[0];
		id = new byte[0];
		payload = null;
	}

	/**
	 * Transforms bytes from this object into a valid ndef record
	 * 
	 * @return byte[] record in ndef format
	 */
	public byte[] toBytes() {
		// The type length byte comes from the typeLength field, not from type.length, so the two
		// have to agree for a reader to find the ID and payload.
		byte tl = (byte) (typeLength & 0xFF);

		byte length0;
		byte length1;
		byte length2;
		byte length3;
		byte il = 0;
		byte h = 0;
		byte[] rawData = null;

		int pll = 0;
		byte[] payload = getPayload();
		if (payload != null) {
			pll = payload.length;
		}
		// A payload over 255 bytes forces the four-byte length form. shortRecord is cleared on the
		// record itself, and later calls do not set it back.
		if (pll > 255) {
			shortRecord = false;
		}
		// tnf is ORed in without a mask, so it has to stay within 0 to 7 to keep clear of the flag
		// bits above it.
		h |= (byte) tnf;

		// MB flag
		if (messageBegin) {
			h |= 0x80;
		} else {
			h &= 0x7F;
		}

		// ME flag
		if (messageEnd) {
			h |= 0x40;
		} else {
			h &= ~0x40;
		}

		// CF flag
		if (chunkFlag) {
			h |= 0x20;
		} else {
			h &= ~0x20;
		}

		// SR flag
		if (shortRecord) {
			h |= 0x10;
		} else {
			h &= ~0x10;
		}

		// IL flag
		if (idLengthPresent) {
			h |= 0x08;
		} else {
			h &= ~0x08;
		}
		// The fixed part is the header byte, the type length and one length byte in short form
		// (3), or four length bytes in long form (6). An ID length byte adds one more.
		int headerLength = 3;
		if (shortRecord) {
			headerLength = 3;
		} else {
			headerLength = 6;
		}
		if (idLengthPresent) {
			headerLength = headerLength + 1;
			il = (byte) idLength;

		}
		// empty record
		if (tnf == 0) {
			byte header[] = new byte[headerLength];
			header[0] = h;
			rawData = header;
		} else {
			if (type != null) {
				headerLength += type.length;
			}
			if (id != null) {
				headerLength += id.length;
			}
			if (payload != null) {
				headerLength += pll;
			}
			// The buffer size is the fixed part plus the type, ID and payload lengths, so the puts
			// below fill it exactly. A 5-byte payload with a 1-byte type in short form gives 3 + 1
			// + 5 = 9 bytes.
			ByteBuffer bb = ByteBuffer.allocate(headerLength);
			bb.put(h);
			bb.put(tl);
			if (shortRecord) {
				length0 = (byte) (pll & 0xFF);
				bb.put(length0);
			} else {
				length0 = 0;
				length1 = 0;
				length2 = 0;
				length3 = 0;
				int mask = 0;
				// The long form writes the payload length as four big-endian bytes, so 300 becomes
				// 00 00 01 2C.
				mask = 0xFF00 << 16;
				length3 = (byte) ((pll & mask) >> 24);
				mask = 0xFF00 << 8;
				length2 = (byte) ((pll & mask) >> 16);
				mask = 0xFF00;
				length1 = (byte) ((pll & mask) >> 8);
				mask = 0xFF;
				length0 = (byte) (pll & mask);
				byte[] lengthField = { length3, length2, length1, length0 };
				bb.put(lengthField);
			}
			if (idLengthPresent) {
				// The ID length byte is a cast of idLength, so only its low eight bits are kept.
				bb.put((byte) (il & 0XFF));
			}
			if (type != null) {
				bb.put(type);
			}
			if (id != null) {
				bb.put(id);
			}
			if (payload != null) {
				bb.put(payload);
			}
			rawData = bb.array();
		}
		return rawData;
	}
}
