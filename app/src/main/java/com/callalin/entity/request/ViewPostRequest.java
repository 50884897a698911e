package com.callalin.entity.request;

public class ViewPostRequest extends ApiRequest {
}
