// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass): the refusal to start
// identifying, with its kind (here always 0: no sensor).
package com.samsung.android.sdk.pass;

public class SpassInvalidStateException extends IllegalStateException {
    private final int type;

    SpassInvalidStateException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
