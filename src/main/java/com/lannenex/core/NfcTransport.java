package com.lannenex.core;

import com.b.b.NfcException;

/**
 * Link to a tag over which the command classes send their frames.
 */
public interface NfcTransport {

    /**
     * NORMAL sends, RECORD also keeps each command, EVAL only logs. In the transparent modes the
     * APDU status word is left to the caller.
     */
    enum TransportMode {
        NORMAL, RECORD, EVAL, EVAL_RECORD, ISO14443A_TRANSPARENT, ISO14443B_TRANSPARENT
    }

    /**
     * Sends a command and returns the raw reply
     * @param parent the log tag of the caller
     * @param tag the command name
     * @param cmd the frame to send
     * @return the reply of the tag
     * @throws NfcException if the frame could not be exchanged
     */
    byte[] transceive(Object parent, String tag, byte[] cmd) throws NfcException;

    int getMaxTransceiveLength();

    NfcTag.TagType getTagType(byte[] uid);

    byte getStatusByte(byte[] response);

    TransportMode getMode();
}
