/*
 * Adds a message id string to the common fields; it is not signed.
 */
package com.callalin.entity.request;

public class UpdateReplyTimesRequest extends ApiRequest {
    private String messageId;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
