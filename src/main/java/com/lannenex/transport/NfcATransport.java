/*
 * Sends raw command bytes to an NFC-A tag through Android's NfcA technology. transceive refuses
 * the main thread, then branches on the inherited mode. EVAL logs the command and throws it back
 * without sending. RECORD adds it to the shared records list and then sends. Other modes just
 * send. Before sending it reconnects through tech() when needed, and send() performs the exchange;
 * both are the hooks a subclass can override.
 */
package com.lannenex.transport;

import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.util.Log;

import com.lannenex.core.HexUtils;
import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;

import java.io.IOException;
import java.util.Arrays;

public class NfcATransport extends TagTransport implements NfcTransport {
    private NfcA nfcA;

    @Override
    public int getMaxTransceiveLength() {
        // The limit comes from the NfcA technology instead of the base class's fixed 0.
        return nfcA.getMaxTransceiveLength();
    }

    @Override
    public byte[] transceive(Object parent, String tag, byte[] command) throws NfcException {
        String str;
        // Tag I/O blocks, so a call from the main thread is rejected before any mode handling.
        if (isOnUiThread()) {
            throw new NfcException(NfcException.ErrorCode.TAG_CMD_CALLED_FROM_UI_THREAD);
        }
        if (mode == NfcTransport.TransportMode.EVAL) {
            str = String.format("==> EVAL " + tag + " command: %s", HexUtils.toHexString(command));
            Log.d((String) parent, str);
            // The exception carries its own copy of the command, independent of the caller's
            // array.
            byte[] evalCmd = Arrays.copyOf(command, command.length);
            throw new NfcException(NfcException.ErrorCode.TRANSCEIVE_EVAL_MODE, evalCmd);
        } else if (mode == NfcTransport.TransportMode.EVAL_RECORD) {
            throw new NfcException(NfcException.ErrorCode.NOT_IMPLEMENTED);
        } else {
            if (mode == NfcTransport.TransportMode.RECORD) {
                this.records.add(command);
            }
            // A dropped link is closed and reopened; if connecting fails, the tag is reported as
            // out of the field.
            if (!tech().isConnected()) {
                try {
                    tech().close();
                    tech().connect();
                } catch (IOException e) {
                    throw new NfcException(NfcException.ErrorCode.TAG_NOT_IN_THE_FIELD);
                }
            }
            try {
                str = String.format("==> Send " + tag + " command: %s", HexUtils.toHexString(command));
                Log.d((String) parent, str);
                byte[] response = send(command);
                str = String.format("Response: %s", HexUtils.toHexString(response));
                Log.d((String) parent, str);
                return response;
            } catch (Exception e2) {
                throw new NfcException(e2);
            }
        }
    }

    /**
     * The technology the commands go through; the other transports override this and send.
     */
    protected TagTechnology tech() {
        return nfcA;
    }

    protected byte[] send(byte[] command) throws IOException {
        return nfcA.transceive(command);
    }

    public NfcATransport(Tag tag) {
        super(tag);
        nfcA = NfcA.get(tag);
    }
}
