/*
 * Adds nothing to ApiRequest; it carries only the common fields and their sign.
 */
package com.callalin.entity.request;

public class CensorBottleTextRequest extends ApiRequest {
}
