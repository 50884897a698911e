/*
 * Adds nothing beyond ApiRequest's common fields and their sign.
 */
package com.callalin.entity.request;

public class ThrowBottleRequestV2 extends ApiRequest {
}
