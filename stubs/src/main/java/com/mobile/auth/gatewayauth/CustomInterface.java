// Stand-in for the carrier one-tap login SDK (com.mobile.auth.gatewayauth): a click on a view the
// app adds to the authorization page. No page opens here.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
