/*
 * Declares no fields; an instance holds just the common fields and sign.
 */
package com.callalin.entity.request;

public class UpdateGenderRequest extends ApiRequest {
}
