package com.callalin.entity.response;

/**
 * A page of a list in the ApiResponse form; a page past the last one holds an empty list.
 */
public class PagingApiResponse<T> extends ApiResponse<T> {
}
