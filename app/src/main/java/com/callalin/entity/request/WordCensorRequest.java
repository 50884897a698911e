package com.callalin.entity.request;

public class WordCensorRequest extends ApiRequest {
}
