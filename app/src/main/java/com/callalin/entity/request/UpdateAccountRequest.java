/*
 * Declares no fields, so only the inherited common fields and sign are sent.
 */
package com.callalin.entity.request;

public class UpdateAccountRequest extends ApiRequest {
}
