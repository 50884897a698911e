/*
 * Extends PagingApiRequest, so it carries page and pageSize as well as viewUid.
 */
package com.callalin.entity.request;

public class ViewPostRequest extends PagingApiRequest {
    private String viewUid;

    public void setViewUid(String viewUid) {
        this.viewUid = viewUid;
    }
}
