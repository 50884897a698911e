package com.callalin.entity.request;

public class ViewProfileRequest extends ApiRequest {
}
