package com.lannenex.iso15693;

/**
 * Switches shared by every ISO 15693 user.
 */
public class Iso15693Options {
    public static boolean enabled = true;
}
