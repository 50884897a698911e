/*
 * Adds an account string, readable back through getAccount; it is not part of the sign.
 */
package com.callalin.entity.request;

public class SendCodeRequest extends ApiRequest {
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
