/*
 * Checks that NdefMessage2 writes its records' bytes in order and compares messages by those
 * bytes, and that an empty message writes nothing.
 */
package com.lannenex.ndef;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class NdefTest {

    /** A message is its records' bytes in order; messages with the same bytes are equal. */
    @Test
    public void messagesSerialiseTheirRecords() {
        NdefMessage2 one = new NdefMessage2(), two = new NdefMessage2(), empty = new NdefMessage2();
        one.records.add(new NdefRecord2());
        two.records.add(new NdefRecord2());
        // 0xD0 sets message begin, message end and short record with TNF 0, followed by zero type
        // and payload lengths.
        assertArrayEquals(new byte[] {(byte) 0xD0, 0, 0}, one.toByteArray());
        assertEquals(one, two);
        two.records.add(new NdefRecord2());
        assertEquals(6, two.toByteArray().length);
        assertNotEquals(one, two);
        assertArrayEquals(new byte[0], empty.toByteArray());
    }
}
