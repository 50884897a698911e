/*
 * Adds nothing; the inherited common fields and their sign are all it holds.
 */
package com.callalin.entity.request;

public class SendGiftRequest extends ApiRequest {
}
