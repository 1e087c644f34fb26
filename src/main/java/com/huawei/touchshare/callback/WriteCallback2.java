package com.huawei.touchshare.callback;

/**
 * onResult(int) carries status 0 on success; failures use the two-argument form with a cause code.
 */
public interface WriteCallback2 {
    /**
     * The status of make it as read only
     * 0 :write tag successfully
     * 2 :write tag error
     *
     * @param write_status the status of make it as read only
     */
    void onResult(int write_status);

    /**
     * when error happens ,tells why
     *
     * @param write_status the status of make it as read only
     * @param error_cause  why does error happen
     */
    void onResult(int write_status, int error_cause);
}
