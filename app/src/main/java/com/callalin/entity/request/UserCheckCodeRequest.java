/*
 * Adds the account and a check code, both strings with getters as well as setters; generateSign
 * signs neither of them, only the common fields.
 */
package com.callalin.entity.request;

public class UserCheckCodeRequest extends ApiRequest {
    private String account;
    private String checkCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
}
