package com.huawei.touchshare.util;

import android.content.Intent;

import com.huawei.touchshare.zxing.intent.result.ScanResult;

public class IntentResultParser {

    /**
     *  Gets the result of a barcode scan from an intent fired to the
     *  {@link com.huawei.touchshare.zxing.journeyapps.CaptureActivity}. Like
     *  any intent result, it's simply a matter of determining whether the result was null or not.
     *
     * @param intent the intent result from a barcode scan
     * @return null for no barcode, otherwise the scan result
     */
    public static ScanResult parseScanResult(Intent intent) {
        // getIntExtra needs a default, so Integer.MIN_VALUE marks a missing orientation and
        // becomes null. Missing string or byte extras also come back as null.
        if (intent == null) {
            return null;
        }
        String contents = intent.getStringExtra("SCAN_RESULT");
        String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
        byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
        int intentOrientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
        Integer orientation = intentOrientation == Integer.MIN_VALUE ? null : intentOrientation;
        String errorCorrectionLevel =
                intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
        String imagePath = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");
        return new ScanResult(contents,
                formatName,
                rawBytes,
                orientation,
                errorCorrectionLevel,
                imagePath);
    }
}
