/*
 * Checks how TagTransport is built from an Android Tag and how its send modes behave. create picks
 * NfcVTransport or IsoDepTransport from the tag's technologies and sets tagType, including type 2
 * from an NDEF extra. Each transport then sends a real frame or APDU to SimTag. The second test
 * checks the UI-thread refusal first, then switches modes in order on one transport, so the
 * records list carries over between steps.
 */
package com.lannenex.transport;

import static com.b.b.NfcException.ErrorCode.*;
import static com.lannenex.core.NfcTransport.TransportMode.*;
import static com.lannenex.transport.OffMain.ID;
import static com.lannenex.transport.OffMain.error;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.huawei.touchshare.stub.SimTag;
import com.lannenex.core.NfcTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    /**
     * SELECT by name (A4 04 00) of the same 7-byte application SimTag holds as NDEF_APP, so SimTag
     * answers 90 00.
     */
    private static final byte[] SELECT = {0, (byte) 0xA4, 4, 0, 7, (byte) 0xD2, 0x76, 0, 0, (byte) 0x85, 1, 1, 0};
    private static final byte[] OK = {(byte) 0x90, 0};

    /** The tag type comes from the Android tag; each technology's transport reaches the tag. */
    @Test
    public void detectsTheTypeAndSendsOverEachTechnology() throws Throwable {
        SimTag v = SimTag.type5(ID, 64, 248), d = SimTag.type4(ID, 100);
        TagTransport nfcV = TagTransport.create(v.tag()), isoDep = TagTransport.create(d.tag());
        Bundle ndef2 = new Bundle();
        ndef2.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        // A hand-built NfcA tag whose NDEF extra says TYPE_2, backed by the type 4 SimTag d.
        TagTransport type2 = TagTransport.create(new Tag(ID, new int[] {TagTechnology.NFC_A, TagTechnology.NDEF},
                new Bundle[] {new Bundle(), ndef2}, 1, 1L, d));
        assertEquals(NfcTag.TagType.NFC_TAG_TYPE_2, type2.tagType);
        assertTrue(nfcV instanceof NfcVTransport);
        assertEquals(NfcTag.TagType.NFC_TAG_TYPE_V, nfcV.tagType);
        assertTrue(isoDep instanceof IsoDepTransport);
        assertEquals(NfcTag.TagType.NFC_TAG_TYPE_4A, isoDep.getTagType(null));
        OffMain.run(() -> {
            // GET SYSTEM INFO (0x2B) with flags 0x22 is addressed, so SimTag compares bytes 2 to 9
            // with the ID it was given.
            byte[] frame = Arrays.copyOf(new byte[] {0x22, 0x2B}, 10);
            System.arraycopy(ID, 0, frame, 2, 8);
            assertArrayEquals(ID, Arrays.copyOfRange(nfcV.transceive("t", "info", frame), 2, 10));
            assertArrayEquals(OK, isoDep.transceive("t", "select", SELECT));
            // The type 2 transport reaches d, which answers the APDU.
            assertArrayEquals(OK, type2.transceive("t", "select", SELECT));
        });
    }

    /** Not from the main thread; RECORD keeps and sends, EVAL sends nothing; a frame for another tag fails. */
    @Test
    public void modesAndFailures() throws Throwable {
        SimTag v = SimTag.type5(ID, 64, 248);
        TagTransport t = TagTransport.create(v.tag());
        // Flags 0x02 without the addressed bit, LOCK BLOCK (0x22), block 5.
        byte[] lock5 = {0x02, 0x22, 0x05};
        // This call runs on the test thread, so it is refused and block 5 stays unlocked.
        assertEquals(TAG_CMD_CALLED_FROM_UI_THREAD, error(() -> t.transceive("t", "lock", lock5)));
        assertFalse(v.isLocked(5));
        OffMain.run(() -> {
            t.mode = RECORD;
            t.transceive("t", "lock", lock5);
            assertTrue(v.isLocked(5));
            // RECORD sends the frame and also keeps the very array passed in.
            assertSame(lock5, t.records.get(0));
            t.mode = EVAL;
            // EVAL neither sends nor records: block 6 stays free and the records list still holds
            // one frame.
            assertEquals(TRANSCEIVE_EVAL_MODE, error(() -> t.transceive("t", "lock", new byte[] {0x02, 0x22, 0x06})));
            assertFalse(v.isLocked(6));
            assertEquals(1, t.records.size());
            t.mode = EVAL_RECORD;
            assertEquals(NOT_IMPLEMENTED, error(() -> t.transceive("t", "lock", lock5)));
            t.mode = NORMAL;
            // An addressed frame for another UID gets no reply from SimTag, which returns a
            // failure result, seen as CMD_FAILED.
            assertEquals(CMD_FAILED, error(() -> t.transceive("t", "info", new byte[] {0x22, 0x2B, 1, 2, 3, 4, 5, 6, 7, 8})));
        });
    }
}
