package com.callalin.entity.request;

public class ImageCensorRequest extends ApiRequest {
}
