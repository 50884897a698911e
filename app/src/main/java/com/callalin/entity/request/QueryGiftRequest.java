/*
 * No fields of its own beyond the inherited common ones and sign.
 */
package com.callalin.entity.request;

public class QueryGiftRequest extends ApiRequest {
}
