/*
 * Declares no fields, so the inherited common fields and sign make up all of it.
 */
package com.callalin.entity.request;

public class CoinTypeRequest extends ApiRequest {
}
