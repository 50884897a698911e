/*
 * A success flag and a state string, both read-only; the flag reads false while unfilled.
 */
package com.callalin.entity.response;

public class QueryPremiumOrderResp {
    private boolean success;
    private String state;

    public boolean isSuccess() {
        return success;
    }

    public String getState() {
        return state;
    }
}
