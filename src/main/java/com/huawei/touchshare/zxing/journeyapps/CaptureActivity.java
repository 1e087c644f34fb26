/*
 * Scans for a QR code with the legacy Camera API. onCreate builds a SurfaceView and asks for the
 * camera permission. The camera is opened by onResume, or by the permission result once it is
 * granted, and each preview frame goes to onPreviewFrame. The camera and the surface holder are
 * shared fields. attachSurface links them whichever of the two appears second, and onPause
 * releases the camera through closeCamera.
 */
package com.huawei.touchshare.zxing.journeyapps;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huawei.touchshare.ui.FNCTouchActivity;

import java.io.IOException;
import java.util.Map;

/**
 * Shows the camera preview and decodes its frames for a QR code. The first code found starts
 * {@link FNCTouchActivity} with the scan result extras, and this screen closes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = CaptureActivity.class.getSimpleName();

    private Camera camera;
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A caller can set SCAN_ORIENTATION_LOCKED to keep the current orientation, so turning the
        // phone does not recreate the activity during a scan.
        if (getIntent().getBooleanExtra("SCAN_ORIENTATION_LOCKED", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult, which does not check request code
            // 0.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start the permission may still be pending, so opening waits for the permission
        // result instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without the camera there is nothing to scan with.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    /**
     * Starts the preview at once; the surface is attached whenever it exists.
     */
    private void openCamera() {
        // onResume and the permission result can both reach this method. The null check stops a
        // second Camera.open on a camera already held.
        if (camera != null) {
            return;
        }
        // With no argument, Camera.open opens the first back-facing camera.
        camera = Camera.open();
        // Most back cameras are mounted for landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            camera.setDisplayOrientation(90);
        }
        // If the surface does not exist yet, this does nothing, and surfaceCreated attaches it
        // later.
        attachSurface();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before release so no frame arrives for a released camera.
            // The field is then nulled so openCamera can open again on the next resume.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void attachSurface() {
        if (camera != null && surfaceHolder != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                Log.e(TAG, "Can not show the preview", e);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        attachSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the reference is dropped. The camera keeps previewing until onPause or a decoded
        // frame closes it.
        surfaceHolder = null;
    }

    /**
     * Decodes one NV21 preview frame; a frame without a code is skipped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The size is read for each frame so it matches the buffer. The source covers the whole
        // frame, with no crop and no mirroring.
        Camera.Size size = cam.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // ReaderException covers not-found, checksum and format failures, so any undecodable
            // frame simply waits for the next one.
            return;
        }
        // Closing first clears the preview callback, so no later frame starts a second activity.
        closeCamera();
        Intent intent = new Intent(this, FNCTouchActivity.class);
        intent.putExtra("SCAN_RESULT", result.getText());
        intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
        intent.putExtra("SCAN_RESULT_BYTES", result.getRawBytes());
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        if (metadata != null) {
            // Metadata or either key may be missing. Only values that are present become extras,
            // so the receiver must treat orientation and error correction level as optional.
            Integer orientation = (Integer) metadata.get(ResultMetadataType.ORIENTATION);
            if (orientation != null) {
                intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
            }
            String level = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
            if (level != null) {
                intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", level);
            }
        }
        startActivity(intent);
        finish();
    }
}
