package com.lannenex.core.iso15693;

/**
 * Settings shared by every ISO 15693 user.
 */
public class Iso15693Settings {
    public static boolean legacyMode = false;
}
