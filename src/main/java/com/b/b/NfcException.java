package com.b.b;

/**
 * Error of a tag operation: an {@link ErrorCode} and, where one came with it, the bytes of the
 * reply or command.
 */
public class NfcException extends Exception {

    public enum ErrorCode {
        BAD_PARAMETER,
        CMD_FAILED,
        FILE_APPLICATION_NOT_SUPPORTED,
        INVALID_CCFILE,
        INVALID_DATA,
        INVALID_ERROR_CODE,
        ISO15693_BLOCK_ALREADY_LOCKED,
        ISO15693_BLOCK_IS_LOCKED,
        ISO15693_BLOCK_LOCKING_FAILED,
        ISO15693_BLOCK_NOT_AVAILABLE,
        ISO15693_BLOCK_PROGRAMMING_FAILED,
        ISO15693_BLOCK_PROTECTED,
        ISO15693_CMD_NOT_RECOGNIZED,
        ISO15693_CMD_NOT_SUPPORTED,
        ISO15693_CMD_OPTION_NOT_SUPPORTED,
        NOT_IMPLEMENTED,
        NOT_SUPPORTED,
        TAG_CMD_CALLED_FROM_UI_THREAD,
        TAG_NOT_IN_THE_FIELD,
        TRANSCEIVE_EVAL_MODE
    }

    private final ErrorCode errorCode;
    /**
     * The reply or command bytes that came with the error, or null.
     */
    protected final byte[] data;

    public NfcException(ErrorCode errorCode) {
        this(errorCode, null);
    }

    public NfcException(ErrorCode errorCode, byte[] data) {
        super(errorCode.name());
        this.errorCode = errorCode;
        this.data = data;
    }

    /**
     * Wraps a failure of the underlying I/O as CMD_FAILED.
     */
    public NfcException(Exception cause) {
        super(cause);
        errorCode = ErrorCode.CMD_FAILED;
        data = null;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
