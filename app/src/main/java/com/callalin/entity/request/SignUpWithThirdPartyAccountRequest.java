/*
 * Declares no fields; only ApiRequest's common fields and sign are carried.
 */
package com.callalin.entity.request;

public class SignUpWithThirdPartyAccountRequest extends ApiRequest {
}
