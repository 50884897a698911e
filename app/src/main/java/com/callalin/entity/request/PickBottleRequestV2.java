/*
 * Declares no fields; it sends only the inherited common fields and sign.
 */
package com.callalin.entity.request;

public class PickBottleRequestV2 extends ApiRequest {
}
