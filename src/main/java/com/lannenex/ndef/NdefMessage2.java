/*
 * Builds a message's wire form by joining each record's serialized bytes in list order, and bases
 * equality and hashing on those bytes, so messages with byte-identical records compare equal. Each
 * record's MB and ME flags are written exactly as that record holds them.
 */
package com.lannenex.ndef;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NdefMessage2 implements Serializable {

	protected List<NdefRecord2> records = new ArrayList<NdefRecord2>();

	public byte[] toByteArray() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (NdefRecord2 r : records) {
			byte[] serialized = r.toBytes();
			// A null result is skipped, and an empty list yields a zero-length array.
			if (serialized != null)
				baos.write(serialized, 0, serialized.length);
		}
		return baos.toByteArray();
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (this == o)
			return true;
		if (getClass() != o.getClass())
			return false;
		try {
			byte[] a = this.toByteArray();
			byte[] b = ((NdefMessage2) o).toByteArray();
			return Arrays.equals(a, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(toByteArray());
	}
}
