/*
 * Has no fields of its own, only ApiRequest's common fields and sign.
 */
package com.callalin.entity.request;

public class UpdateSexualPreferenceRequest extends ApiRequest {
}
