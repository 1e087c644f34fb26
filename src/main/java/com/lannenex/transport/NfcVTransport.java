package com.lannenex.transport;

import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.util.Log;

import com.b.b.NfcException;
import com.lannenex.core.HexUtils;
import com.lannenex.core.NfcTransport;

import java.io.IOException;
import java.util.Arrays;

public class NfcVTransport extends TagTransport implements NfcTransport {
    private NfcV nfcV;

    @Override
    public int getMaxTransceiveLength() {
        return nfcV.getMaxTransceiveLength();
    }

    @Override
    public byte[] transceive(Object parent, String tag, byte[] command) throws NfcException {
        String str;
        if (isOnUiThread()) {
            throw new NfcException(NfcException.ErrorCode.TAG_CMD_CALLED_FROM_UI_THREAD);
        }
        if (mode == NfcTransport.TransportMode.EVAL) {
            str = String.format("==> EVAL " + tag + " command: %s", new Object[]{HexUtils.toHexString(command)});
            Log.d((String) parent, str);
            byte[] evalCmd = Arrays.copyOf(command, command.length);
            throw new NfcException(NfcException.ErrorCode.TRANSCEIVE_EVAL_MODE, evalCmd);
        } else if (mode == NfcTransport.TransportMode.EVAL_RECORD) {
            throw new NfcException(NfcException.ErrorCode.NOT_IMPLEMENTED);
        } else {
            if (mode == NfcTransport.TransportMode.RECORD) {
                this.records.add(command);
            }
            if (!nfcV.isConnected()) {
                try {
                    nfcV.close();
                    nfcV.connect();
                } catch (IOException e) {
                    throw new NfcException(NfcException.ErrorCode.TAG_NOT_IN_THE_FIELD);
                }
            }
            try {
                str = String.format("==> Send " + tag + " command: %s", new Object[]{HexUtils.toHexString(command)});
                Log.d((String) parent, str);
                byte[] response = nfcV.transceive(command);
                str = String.format("Response: %s", new Object[]{HexUtils.toHexString(response)});
                Log.d((String) parent, str);
                return response;
            } catch (Exception e2) {
                throw new NfcException(e2);
            }
        }
    }

    public NfcVTransport(Tag tag) {
        super(tag);
        nfcV = NfcV.get(tag);
    }
}
