/*
 * Has no fields of its own, only what ApiRequest holds and signs.
 */
package com.callalin.entity.request;

public class DeductCoinRequest extends ApiRequest {
}
