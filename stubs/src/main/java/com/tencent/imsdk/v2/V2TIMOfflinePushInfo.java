// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the push notice a send asks for when the
// receiver is offline. No push service exists here, so it is kept and not shown.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    byte[] ext;
    String title;
    String desc;
    String oppoChannelID;

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAndroidOPPOChannelID(String channelID) {
        this.oppoChannelID = channelID;
    }
}
