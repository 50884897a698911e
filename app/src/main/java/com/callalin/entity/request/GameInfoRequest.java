/*
 * Declares no fields; an instance carries just the common fields and sign.
 */
package com.callalin.entity.request;

public class GameInfoRequest extends ApiRequest {
}
