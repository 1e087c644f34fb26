/*
 * Robolectric tests feed the QR scanner synthetic camera preview frames. scanner() opens it from
 * the intent the main screen's scan button starts, so it gets the app's own extras. frame() paints
 * a QR code into an NV21 buffer that the shadow camera passes to the preview callback.
 */
package com.huawei.touchshare.zxing.journeyapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.touchshare.R;
import com.huawei.touchshare.ui.FNCTouchActivity;
import com.huawei.touchshare.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The scanner: camera frames decoded for a QR code, and the permission it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private static final String TEXT = "pw=0123456789abcdef|uid=0A1B2C3D4E5F|extdata=01020501";

    /** The scanner as the main screen's scan button starts it. */
    private static CaptureActivity scanner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
    }

    /** An NV21 frame: the QR code drawn black on white in the luminance plane, neutral chroma. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 is a full-size luminance plane followed by interleaved chroma at a quarter of the
        // resolution: 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is zero chroma, so the picture is plain grey-scale; the next fill then whitens the
        // luminance plane only.
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 0, width * height, (byte) 255);
        if (text != null) {
            // The code is a height-by-height square drawn from the top-left corner, so it fits
            // within each row only while the preview is at least as wide as it is tall.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Luminance is row-major with one byte per pixel, so pixel (x, y) sits at
                        // y * width + x; 0 is black.
                        nv21[y * width + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void qrFrameStartsWriteScreen() throws Exception {
        // Granted before the scanner is built, so it opens the camera instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity activity = scanner();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        // The camera is a private field, so it is read by reflection to reach its shadow.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        ShadowCamera shadow = shadowOf(camera);
        assertTrue(shadow.isPreviewing());
        // Frames are sized to the preview the activity configured, which are the dimensions a real
        // camera would deliver.
        Camera.Size size = camera.getParameters().getPreviewSize();

        // a frame without a code is skipped
        shadow.invokePreviewCallback(frame(null, size.width, size.height));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadow.invokePreviewCallback(frame(TEXT, size.width, size.height));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(FNCTouchActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(TEXT, result.getStringExtra("SCAN_RESULT"));
        assertEquals("QR_CODE", result.getStringExtra("SCAN_RESULT_FORMAT"));
        assertNotNull(result.getByteArrayExtra("SCAN_RESULT_BYTES"));
        assertNotNull(result.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL"));
        assertTrue(activity.isFinishing());
        // A decoded code must also release the camera, not only finish the activity.
        assertTrue(shadow.isReleased());
    }

    @Test
    public void cameraDeniedCloses() {
        // Without a granted camera permission, the scanner requests it during setup.
        CaptureActivity activity = scanner();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
