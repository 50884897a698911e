/*
 * Adds nothing beyond the inherited common fields and their sign.
 */
package com.callalin.entity.request;

public class NotifyRequest extends ApiRequest {
}
