/*
 * Declares no fields; the common fields and their sign are all it holds.
 */
package com.callalin.entity.request;

public class UpdateNotifyRequest extends ApiRequest {
}
