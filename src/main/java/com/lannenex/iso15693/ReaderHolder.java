/*
 * Holds a transport for subclasses and a public static two-byte array {0x90, 0x00} shared by all
 * users.
 */
package com.lannenex.iso15693;

import com.lannenex.core.NfcTransport;

public class ReaderHolder {

    public static byte []successStatus = {(byte)0x90, (byte)0x00};

    protected NfcTransport reader;

    public ReaderHolder(NfcTransport reader) {
        this.reader = reader;
    }
}
