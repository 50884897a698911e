/*
 * Read-only plan data: the plan's id, the description shown on its page, and its count of times.
 */
package com.callalin.entity;

public class PremiumTypeInfo {
    private String premiumTypeId;
    private String typeDesc;
    private int premiumCountTimes;

    public String getPremiumTypeId() {
        return premiumTypeId;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public int getPremiumCountTimes() {
        return premiumCountTimes;
    }
}
