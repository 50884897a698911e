// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): creates messages, sends them through the
// in-process service in V2TIMManager, marks chats read and keeps the message listeners. Callbacks
// run synchronously on the calling thread.
package com.tencent.imsdk.v2;

import java.io.File;

public class V2TIMMessageManager {
    private final V2TIMManager service;

    V2TIMMessageManager(V2TIMManager service) {
        this.service = service;
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data));
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(imagePath));
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, new V2TIMSoundElem(soundPath, duration));
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FILE, new V2TIMFileElem(filePath, fileName));
    }

    /**
     * Sends from the login user to receiver; groups do not exist here. A message carrying a file
     * needs the file to exist. Priority, onlineUserOnly and the push info are accepted and not
     * used (one device, no push service). Returns the message id, or null when the send fails.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        String me = service.getLoginUser();
        if (me == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "no user is logged in");
            return null;
        }
        // A non-empty groupID fails here, unlike the Tencent IM SDK, which sends the message to
        // that group.
        if (message == null || V2TIMManager.isEmpty(receiver) || !V2TIMManager.isEmpty(groupID)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "a message and a receiver user id are required");
            return null;
        }
        if (message.getMsgID() != null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "the message was already sent");
            return null;
        }
        String path = message.filePath();
        if (message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_TEXT
                && message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            if (path == null || !new File(path).isFile()) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "no file " + path);
                return null;
            }
            if (callback != null) callback.onProgress(100);
        }
        service.store(message, me, receiver);
        if (callback != null) callback.onSuccess(message);
        return message.getMsgID();
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        service.markRead(userID, callback);
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !service.msgListeners.contains(listener)) {
            service.msgListeners.add(listener);
        }
    }
}
