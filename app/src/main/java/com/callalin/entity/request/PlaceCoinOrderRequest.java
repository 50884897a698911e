/*
 * Has no fields of its own beyond what ApiRequest holds and signs.
 */
package com.callalin.entity.request;

public class PlaceCoinOrderRequest extends ApiRequest {
}
