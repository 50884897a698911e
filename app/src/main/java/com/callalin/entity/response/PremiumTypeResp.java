/*
 * The supported pay type as one string and the list of premium plans; getPremiumTypeInfoList
 * returns the held list itself, not a copy, and it is null while unfilled.
 */
package com.callalin.entity.response;

import com.callalin.entity.PremiumTypeInfo;
import java.util.List;

public class PremiumTypeResp {
    private String supportedPayType;
    private List<PremiumTypeInfo> premiumTypeInfoList;

    public String getSupportedPayType() {
        return supportedPayType;
    }

    public List<PremiumTypeInfo> getPremiumTypeInfoList() {
        return premiumTypeInfoList;
    }
}
