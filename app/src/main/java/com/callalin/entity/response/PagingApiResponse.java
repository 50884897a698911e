package com.callalin.entity.response;

public class PagingApiResponse<T> {
}
