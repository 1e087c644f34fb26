package com.lannenex.core;

/**
 * Byte helpers of the tag library.
 */
public class HexUtils {

    /**
     * @return a new array with the bytes in reverse order
     */
    public static byte[] reverse(byte[] data) {
        byte[] ret = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            ret[i] = data[data.length - 1 - i];
        }
        return ret;
    }

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    /**
     * @return the low 16 bits as two bytes, high byte first
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static String toHexString(int value) {
        return Integer.toHexString(value).toUpperCase();
    }

    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
