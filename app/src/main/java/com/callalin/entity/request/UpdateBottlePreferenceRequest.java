/*
 * Adds nothing to ApiRequest; only common fields and sign are carried.
 */
package com.callalin.entity.request;

public class UpdateBottlePreferenceRequest extends ApiRequest {
}
