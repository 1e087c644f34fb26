/*
 * Groups unrelated static helpers: decoding hex text into bytes, reading the status bar height and
 * app version name, an empty-string test, and pulling fields out of a '|'-separated identity
 * string. The three field getters share one pattern: split the string, require the indexed field
 * to be non-empty, drop a fixed-length prefix, and return null when nothing remains.
 */
package com.huawei.touchshare.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class HexUtil {

    public static final String TAG = HexUtil.class.getSimpleName();

    /**
     * Convert a 2-digit hex code into a byte
     *
     * @param msb the high hex digit
     * @param lsb the low hex digit
     * @return the byte
     */
    public static byte hexPairToByte(char msb, char lsb) {
        // Example: 'A' and '5' give 10 << 4 | 5 = 0xA5, which as a signed byte is -91.
        return (byte) (hexCharToInt(msb) << 4 | hexCharToInt(lsb));
    }

    private static int hexCharToInt(char c) {
        if (c >= '0' && c <= '9') return (c - '0');
        if (c >= 'A' && c <= 'F') return (c - 'A' + 10);
        if (c >= 'a' && c <= 'f') return (c - 'a' + 10);

        // Any non-hex character counts as 0, so bad input decodes without failing.
        return 0;
    }

    public static int getStatusBarHeight(Activity activity){
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.d("dev","Status height:" + height);
        return height;
    }
    /**
     * 返回当前程序版本名
     */
    public static String getVersionName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG,"getVerName error");
        }
        return verName;
    }

    public static boolean isEmpty(String input){
        return input == null || 0 >= input.length();
    }

    public static byte[] hexStringToBytes(String hexString,int args_len) {
        if (hexString.contentEquals("")) {
            return new byte[0];
        }
        // Only the first args_len characters are decoded, and they must come in whole pairs; an
        // odd or too-large length yields an empty array. Example: "0A1F" with 4 gives {0x0A,
        // 0x1F}, with 2 gives {0x0A}.
        if (args_len > hexString.length() || args_len % 2 != 0) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int i = 0;
            while (i < args_len) {
                // Unlike hexPairToByte, parseInt rejects non-hex pairs, which the catch below
                // turns into an empty array.
                baos.write(Integer.parseInt(hexString.substring(i, i + 2), 16) & 0xFF);
                i += 2;
            }
        } catch (NumberFormatException nfe) {
            Log.e(TAG,"hexStringToByte: NumberFormatException occur ");
            return new byte[0];
        } catch (IndexOutOfBoundsException index) {
            Log.e(TAG,"hexStringToByte: IndexOutOfBoundsException  ");
            return new byte[0];
        }
        return baos.toByteArray();
    }

    public static String[] splitFields(String identity) {
        // The pipe is escaped because split takes a regex; trailing empty fields are dropped, so
        // "a|b|" yields two fields.
        return identity.split("\\|");
    }

    public static String getField1Value(String identity) {
        String result = null;
        if (HexUtil.isEmpty(identity)) {
            return result;
        }
        String[] field = HexUtil.splitFields(identity);
        if (HexUtil.isEmpty(field[1])) {
            return result;
        }
        // Needs at least two fields and a second field of 4 or more characters, else indexing or
        // substring throws. Example: "xyzA|wxyzB" gives "B"; a field of exactly 4 characters
        // leaves nothing, so null is returned.
        result = field[1].substring(4);
        if (HexUtil.isEmpty(result)) {
            return null;
        }
        return result;
    }

    public static String getField0Value(String identity) {
        String result = null;
        if (HexUtil.isEmpty(identity)) {
            return result;
        }
        String[] field = HexUtil.splitFields(identity);
        if (HexUtil.isEmpty(field[0])) {
            return result;
        }
        result = field[0].substring(3);
        if (HexUtil.isEmpty(result)) {
            return null;
        }
        return result;
    }

    public static String getField2Value(String identity) {
        String result = null;
        if (HexUtil.isEmpty(identity)) {
            return result;
        }
        String[] field = HexUtil.splitFields(identity);
        if (HexUtil.isEmpty(field[2])) {
            return result;
        }
        // Needs a third field of at least 8 characters; the first 8 are dropped.
        result = field[2].substring(8);
        if (HexUtil.isEmpty(result)) {
            return null;
        }
        return result;
    }
}
