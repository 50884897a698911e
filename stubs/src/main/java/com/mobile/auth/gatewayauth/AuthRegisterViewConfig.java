// Stand-in for the carrier one-tap login SDK (com.mobile.auth.gatewayauth): a view the app adds to
// the authorization page, with its click handler. No page opens here, so the builder accepts each
// setting and keeps none.
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    public static class Builder {
        public Builder setView(View view) {
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig();
        }
    }
}
