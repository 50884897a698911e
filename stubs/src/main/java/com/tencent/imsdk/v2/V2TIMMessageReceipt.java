// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a peer's read receipt, as the message
// listener receives it. The callers read no member of it.
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
}
