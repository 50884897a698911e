/*
 * Has no fields of its own beyond the inherited common ones and sign.
 */
package com.callalin.entity.request;

public class UpdateMottoRequest extends ApiRequest {
}
