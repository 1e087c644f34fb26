package com.lannenex.transport;

import com.b.b.NfcException;
import com.lannenex.core.HexUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Shared by the library tests: a type 5 UID, a body run off the main thread (where the
 * transports refuse to send), and the code of the NfcException a body throws.
 */
public final class OffMain {
    /** As Android gives it, the wire order. */
    public static final byte[] ID = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x02, (byte) 0xE0};
    /** As the library keeps it, E0 first. */
    public static final byte[] UID = HexUtils.reverse(ID);

    public interface Body {
        void run() throws Exception;
    }

    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();

    public static void run(Body body) throws Throwable {
        try {
            POOL.submit(() -> {
                body.run();
                return null;
            }).get(60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw e.getCause();
        }
    }

    public static NfcException.ErrorCode error(Body body) throws Exception {
        try {
            body.run();
        } catch (NfcException e) {
            return e.getErrorCode();
        }
        throw new AssertionError("no NfcException");
    }
}
