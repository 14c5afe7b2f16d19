package com.m3839.sdk.auxs;

/**
 * Answer of a code check: the code type sent, the server's code and message, and its data.
 */
public final class OperationResult {

    public final int type;
    /**
     * The server's code as returned: 100 success, 117 final failure, others a tip.
     */
    public final int code;
    public final String msg;
    /**
     * Raw data text; an empty string when the answer has none.
     */
    public final String data;

    public OperationResult(int type, int code, String msg, String data) {
        this.type = type;
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
