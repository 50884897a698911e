// Stand-in for the carrier one-tap login SDK (com.mobile.auth.gatewayauth): clicks on the
// authorization page's own controls. No page opens here.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
