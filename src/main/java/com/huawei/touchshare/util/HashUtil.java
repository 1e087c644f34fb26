/*
 * Computes the 32-byte SHA-256 digest of a string's bytes, returning null instead of throwing if
 * the platform lacks SHA-256, so callers must check for null.
 */
package com.huawei.touchshare.util;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    public static final String TAG = HashUtil.class.getSimpleName();

    public static byte[] sha256(String message) {
        byte[] out = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(message.getBytes());
            out = digest.digest();
        } catch (NoSuchAlgorithmException noSuSh) {
            Log.e(TAG,"No SHA256 Algorithm");
        }
        return out ;
    }
}
