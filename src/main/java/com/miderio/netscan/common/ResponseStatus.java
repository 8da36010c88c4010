/*
 * Mutable code and message pair. code stays -1 and message stays empty until the setters run, so
 * an unset code cannot be told apart from one explicitly set to -1.
 */
package com.miderio.netscan.common;

public final class ResponseStatus {
    private int code;
    private String message;

    public ResponseStatus() {
        code = -1;
        message = "";
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int i) {
        code = i;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String s) {
        message = s;
    }
}
