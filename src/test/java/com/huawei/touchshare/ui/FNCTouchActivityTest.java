package com.huawei.touchshare.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.touchshare.R;
import com.huawei.touchshare.stub.SimTag;
import com.huawei.touchshare.view.GuideTouchVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowVideoView;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * The write screen: set-up from the scan text and a tag presented to it, with
 * the validation causes, the write failures and the locking.
 */
@RunWith(RobolectricTestRunner.class)
public class FNCTouchActivityTest {
    private static final String PASSWORD = "0123456789abcdef";
    private static final String TEXT = "pw=" + PASSWORD + "|uid=0A1B2C3D4E5F|extdata=01020501";
    /** A type 5 UID as Android gives it, E0 last. */
    private static final byte[] UID = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x02, (byte) 0xE0};

    private final Application app = RuntimeEnvironment.getApplication();

    private void nfc(boolean enabled) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(enabled);
    }

    private ActivityController<FNCTouchActivity> screen(String text) {
        Intent scan = new Intent(app, FNCTouchActivity.class).putExtra("SCAN_RESULT", text);
        return Robolectric.buildActivity(FNCTouchActivity.class, scan);
    }

    /** The result screen the activity went to, with its type and cause. */
    private static int[] shown(FNCTouchActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitFncResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return new int[] {next.getIntExtra("error_type", -1), next.getIntExtra("error_cause", -1)};
    }

    /** Presents the tag to a set-up write screen and waits (10 s at most) for its result. */
    private int[] present(SimTag tag) throws Exception {
        nfc(true);
        return present(screen(TEXT).setup(), tag);
    }

    private int[] present(ActivityController<FNCTouchActivity> controller, SimTag tag) throws Exception {
        FNCTouchActivity activity = controller.get();
        assertEquals(activity, shadowOf(NfcAdapter.getDefaultAdapter(app)).getEnabledActivity());
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag.tag()));
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return shown(activity);
    }

    /** A good scan text leaves the screen waiting for a tag with the guide video looping. */
    @Test
    public void setUpPlaysGuide() throws Exception {
        nfc(true);
        FNCTouchActivity activity = screen(TEXT).setup().get();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowVideoView video = shadowOf((GuideTouchVideoView) activity.findViewById(R.id.gtvv_video));
        assertEquals("android.resource://com.huawei.touchshare/2131427328", video.getVideoURIString());
        assertEquals("guide", activity.getResources().getResourceEntryName(2131427328));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        ((GuideTouchVideoView) activity.findViewById(R.id.gtvv_video)).pause();
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /** The payload goes to the tag as URI + MIME records, then every block is locked. */
    @Test
    public void tagWrittenAndLocked() throws Exception {
        SimTag tag = SimTag.type5(UID, 64, 248);
        assertArrayEquals(new int[] {0, 0}, present(tag));

        NdefRecord[] records = tag.ndef().getRecords();
        assertEquals(2, records.length);
        assertEquals("https://support-one.example/cn/support/share/", records[0].toUri().toString());
        assertEquals("application/vnd.huawei.handoff.ndefmsg", records[1].toMimeType());
        byte[] payload = records[1].getPayload();
        assertEquals(44, payload.length);
        assertArrayEquals(new byte[] {0, 100, 0x0A, 0x1B, 0x2C, 0x3D, 0x4E, 0x5F},
                Arrays.copyOfRange(payload, 0, 8));
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(PASSWORD.getBytes("UTF-8")),
                Arrays.copyOfRange(payload, 8, 40));
        assertArrayEquals(new byte[] {1, 2, 5, 1}, Arrays.copyOfRange(payload, 40, 44));
        for (int b = 0; b < 64; b++) {
            assertTrue("block " + b, tag.isLocked(b));
        }
    }

    /** Each bad scan text ends on the result screen with its type and cause. */
    @Test
    public void scanTextValidation() {
        nfc(true);
        String[][] cases = {
                {"pw=" + PASSWORD + "|uid=0A1B2C3D4E5G|extdata=01020501", "2", "21"},
                {"pw=0123456789abcde|uid=0A1B2C3D4E5F|extdata=01020501", "2", "22"},
                {"pw=" + PASSWORD + "|uid=0A1B2C3D4E5F|extdata=0102050G", "2", "23"},
                {"pw=" + PASSWORD + "|uid=0A1B2C3D4E5F", "1", "1"},
                {"pw=" + PASSWORD + "|uid=0A1B2C3D4E5F|extdata=", "1", "1"},
        };
        for (String[] c : cases) {
            int[] shown = shown(screen(c[0]).create().get());
            assertArrayEquals(c[0], new int[] {Integer.parseInt(c[1]), Integer.parseInt(c[2])}, shown);
        }
    }

    /** No NFC is cause 3 (showError's type 1); NFC off opens the NFC settings, keeps the screen and its payload. */
    @Test
    public void nfcMissingOrOff() throws Exception {
        nfc(false);
        ActivityController<FNCTouchActivity> off = screen(TEXT).create();
        FNCTouchActivity activity = off.get();
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());
        shadowOf(activity).clearNextStartedActivities();
        nfc(true);
        SimTag tag = SimTag.type5(UID, 64, 248);
        assertArrayEquals(new int[] {0, 0}, present(off.start().resume(), tag));
        assertEquals(100, tag.ndef().getRecords()[1].getPayload()[1]);

        ShadowNfcAdapter.setNfcHardwareExists(false);
        assertArrayEquals(new int[] {1, 3}, shown(screen(TEXT).create().get()));
    }

    /** Write failures: a read-only tag is cause 16, too small a tag cause 20; nothing is locked. */
    @Test
    public void writeFailures() throws Exception {
        SimTag readOnly = SimTag.type5(UID, 64, 248).readOnly();
        assertArrayEquals(new int[] {2, 16}, present(readOnly));
        assertFalse(readOnly.isLocked(0));

        SimTag small = SimTag.type5(UID, 64, 64);
        assertArrayEquals(new int[] {2, 20}, present(small));
        assertNull(small.ndef());
    }

    /** A block locked before is no error: status 0 and every block locked. */
    @Test
    public void alreadyLockedBlock() throws Exception {
        SimTag tag = SimTag.type5(UID, 64, 248).lock(63);
        assertArrayEquals(new int[] {0, 0}, present(tag));
        for (int b = 0; b < 64; b++) {
            assertTrue("block " + b, tag.isLocked(b));
        }
    }

    /** A type 4 tag takes the message but is not a type 5 tag: cause 24. */
    @Test
    public void type4TagIsCause24() throws Exception {
        SimTag tag = SimTag.type4(new byte[] {4, 1, 2, 3, 4, 5, 6}, 256);
        assertArrayEquals(new int[] {2, 24}, present(tag));
        NdefMessage message = tag.ndef();
        assertNotNull(message);
        assertEquals(2, message.getRecords().length);
    }
}
