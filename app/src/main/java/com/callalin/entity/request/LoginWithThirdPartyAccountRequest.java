/*
 * No fields of its own: only ApiRequest's common fields and sign.
 */
package com.callalin.entity.request;

public class LoginWithThirdPartyAccountRequest extends ApiRequest {
}
