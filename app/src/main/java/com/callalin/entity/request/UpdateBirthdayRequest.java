/*
 * No fields of its own; it holds what ApiRequest holds and signs.
 */
package com.callalin.entity.request;

public class UpdateBirthdayRequest extends ApiRequest {
}
