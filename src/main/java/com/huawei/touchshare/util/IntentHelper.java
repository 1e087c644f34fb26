/*
 * Builds and fires intents that open the scanner screen or the result screen used to show errors.
 */
package com.huawei.touchshare.util;

import android.app.Activity;
import android.content.Intent;

import com.huawei.touchshare.ui.InitFncResultActivity;
import com.huawei.touchshare.zxing.journeyapps.CaptureActivity;

public class IntentHelper {
    public static void startScan(Activity activity){
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_ORIENTATION_LOCKED", true);
        // Started without a request code, so no scan result comes back to this activity through
        // onActivityResult.
        activity.startActivity(intent);
    }

    public static void showError(Activity activity,int errorCode){
        Intent intent = new Intent();
        intent.setClass(activity, InitFncResultActivity.class);
        // This overload always reports error type 1; the other takes the type from the caller.
        intent.putExtra("error_type",1);
        intent.putExtra("error_cause",errorCode);
        finishWithIntent(activity,intent);
    }

    public static void showError(Activity activity,int errorType,int errorCode){
        Intent intent = new Intent();
        intent.setClass(activity, InitFncResultActivity.class);
        intent.putExtra("error_type",errorType);
        intent.putExtra("error_cause",errorCode);
        finishWithIntent(activity,intent);
    }

    public static void finishWithIntent(Activity activity, Intent intent){
        if(activity != null){
            // Starts the next screen before finishing the current one; with a null activity
            // nothing happens.
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
