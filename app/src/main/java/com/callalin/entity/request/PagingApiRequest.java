package com.callalin.entity.request;

public class PagingApiRequest extends ApiRequest {
}
