// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): message events of the login user. Only
// new messages occur here; receipts and revokes have no sender in the in-process service.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
    }

    public void onRecvMessageRevoked(String msgID) {
    }
}
