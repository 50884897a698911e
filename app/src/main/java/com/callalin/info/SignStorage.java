package com.callalin.info;

import java.util.List;

/** The sign-in records of one user as SignUtil stores them in JSON. */
public class SignStorage {
    private List<SignInfo> signInfoList;

    /**
     * Returns the stored list itself, or null when none has been set.
     */
    public List<SignInfo> getSignInfoList() {
        return signInfoList;
    }

    public void setSignInfoList(List<SignInfo> signInfoList) {
        this.signInfoList = signInfoList;
    }
}
