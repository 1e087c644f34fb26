package com.huawei.touchshare.callback;

/**
 * Outcome of an NDEF write: exactly one method is called per write.
 */
public interface WriteCallback {
    /**
     * the message is on the tag
     */
    void onWriteSuccess();

    /**
     * the tag is neither NDEF nor NDEF formatable
     */
    void onTechError();

    /**
     * formatting failed with an IOException
     */
    void onIoError();

    /**
     * the tag is not writable
     */
    void onReadOnlyError();

    /**
     * the connection was in a wrong state
     */
    void onEncodeError();

    /**
     * writing the message failed with an IOException
     */
    void onWriteError();

    /**
     * formatting failed with a FormatException
     */
    void onFormatError();

    /**
     * writing the message failed with a FormatException
     */
    void onNdefFormatError();

    /**
     * the message does not fit on the tag
     */
    void onSizeError();
}
