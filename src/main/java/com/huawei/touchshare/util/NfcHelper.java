/*
 * Writes a two-record NDEF message to an NFC tag and locks the blocks of a type 5 tag, reporting
 * every outcome through callbacks instead of return values. writeTag builds the message, then
 * hands it to writeNdef for tags already NDEF-formatted or to formatTag for formattable ones;
 * makeReadOnly works on a separate NfcType5Tag. Callbacks run on the calling thread, and the tag
 * connect and write calls block, so these methods belong off the main thread.
 */
package com.huawei.touchshare.util;

import android.content.Context;
import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.provider.Settings;
import android.util.Log;

import com.b.b.NfcException;
import com.b.b.d.NfcType5Tag;
import com.huawei.touchshare.callback.WriteCallback;
import com.huawei.touchshare.callback.WriteCallback2;

import java.io.IOException;

public class NfcHelper {

    public static final String TAG = NfcHelper.class.getSimpleName();

    /**
     * Returns null only when the device has no NFC; a disabled adapter is still returned right
     * after opening the NFC settings screen, so callers must check isEnabled again later.
     */
    public static NfcAdapter getNfcAdapter(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter == null) {
            return null;
        }
        if (!adapter.isEnabled()) {
            context.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        }
        return adapter;
    }

    public static void writeTag(Tag tag, WriteCallback callback,byte[] payload){
        // Record 0 is a URI picked by payload byte 42 (value 5 picks the first address, anything
        // else the second); record 1 carries the whole payload as a MIME record.
        NdefRecord[] records = new NdefRecord[2];
        // payload needs at least 43 bytes, or this throws ArrayIndexOutOfBoundsException.
        if(payload[42] == 5){
            records[0] = NdefRecord.createUri("https://support-one.example/cn/support/share/");
        }else{
            records[0] = NdefRecord.createUri("https://support-two.example/support/link/");
        }
        records[1] = NdefRecord.createMime("application/vnd.huawei.handoff.ndefmsg" ,payload);
        NdefMessage message = new NdefMessage(records);

        // Already-formatted NDEF tags are tried first, then formattable ones; a tag supporting
        // neither gets onTechError.
        Ndef ndef = Ndef.get(tag);
        if (ndef != null) {
            writeNdef(ndef, message, callback);
            return;
        }

        NdefFormatable ndefFormatable = NdefFormatable.get(tag);
        if (ndefFormatable != null) {
            formatTag(ndefFormatable, message, callback);
            return;
        }

        callback.onTechError();
        Log.i(TAG, "NFC tag unsupport NDEF technology");
    }
    public static void writeNdef(Ndef ndef, NdefMessage message, WriteCallback callback) {
        try {
            ndef.connect();
            if (!ndef.isWritable()) {
                ndef.close();
                Log.i(TAG, "Tag is read only");
                callback.onReadOnlyError();
                return;
            }

            // The check uses <=, so the message must be strictly smaller than the tag capacity;
            // equal sizes are rejected.
            if (ndef.getMaxSize() <= message.getByteArrayLength()) {
                ndef.close();
                Log.i(TAG, "Tag memory is not enough");
                callback.onSizeError();
                return;
            }

            ndef.writeNdefMessage(message);
            ndef.close();
            Log.i(TAG,"Write NFC tag success");
            callback.onWriteSuccess();
        } catch (IllegalStateException e) {
            callback.onEncodeError();
            Log.e(TAG,"Connect state error!" + e.getMessage());
        } catch (IOException e) {
            callback.onWriteError();
            Log.e(TAG,"Write ndef msg failed:" + e.getMessage());
        } catch (FormatException e) {
            callback.onNdefFormatError();
            Log.e(TAG,"Ndef msg format error!" + e.getMessage());
        }
    }
    public static void formatTag(NdefFormatable ndefFormatable, NdefMessage message, WriteCallback callback) {
        try {
            ndefFormatable.connect();
            // format both formats the tag and writes the message in one step.
            ndefFormatable.format(message);
            ndefFormatable.close();
            Log.e(TAG,"Write NFC tag success");
            callback.onWriteSuccess();
        } catch (FormatException e) {
            callback.onFormatError();
            Log.e(TAG,"formatNdefTag formatException error");
        } catch (IOException e) {
            callback.onIoError();
            Log.e(TAG,"formatNdefTag IOException error");
        }
    }

    /**
     * Processes block indices 0 up to getTotalSize() / getBlockBytes() minus 1, then reports status 0. Any failure
     * reports status 2 with cause 24.
     */
    public static void makeReadOnly(NfcType5Tag tag,WriteCallback2 callback){
        int numberBytesInBlock = 0;
        int numberOfBlocks = 0;
        try {
            numberBytesInBlock = tag.getBlockBytes();
            // Integer division drops any remainder. If getBlockBytes() returns 0, an ArithmeticException is
            // thrown and reported as status 2.
            numberOfBlocks = tag.getTotalSize() / numberBytesInBlock;
            // Example: a total size of 256 with 4 bytes per block gives 64 blocks, locked as
            // indices 0 to 63.
            for (int i = 0; i < numberOfBlocks; i++) {
                try {
                    tag.lockBlock(i);
                } catch (NfcException se) {
                    // a block that is already locked is not an error
                    if (se.getErrorCode() != NfcException.ErrorCode.ISO15693_BLOCK_ALREADY_LOCKED) {
                        throw se;
                    }
                }
            }
            // Status 0 is reached only after every block is locked or was already locked, so
            // running this again on a partly locked tag still succeeds.
            callback.onResult(0);
        }catch (NfcException e){
            Log.e(TAG,"can not make read only,STException");
            callback.onResult(2,24);
        }catch (Exception e){
            callback.onResult(2,24);
            Log.e(TAG,"can not make read only,Exception");
        }
    }

}
