/*
 * Adds page and pageSize to the common fields; ViewPostRequest extends it, and generateSign covers
 * neither.
 */
package com.callalin.entity.request;

public class PagingApiRequest extends ApiRequest {
    private int page;
    private int pageSize;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
