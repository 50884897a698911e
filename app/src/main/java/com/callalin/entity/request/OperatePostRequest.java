/*
 * Adds a long post id to the common fields; generateSign does not include it.
 */
package com.callalin.entity.request;

public class OperatePostRequest extends ApiRequest {
    private long postId;

    public void setPostId(long postId) {
        this.postId = postId;
    }
}
