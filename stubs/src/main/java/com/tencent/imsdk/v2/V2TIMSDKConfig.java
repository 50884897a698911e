// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): SDK settings. The in-process service
// writes no log, so the level is only kept.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
