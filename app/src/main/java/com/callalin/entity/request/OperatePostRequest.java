package com.callalin.entity.request;

public class OperatePostRequest extends ApiRequest {
}
