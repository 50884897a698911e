/*
 * Adds nothing, so only ApiRequest's common fields and sign are sent.
 */
package com.callalin.entity.request;

public class UpdateNicknameRequest extends ApiRequest {
}
