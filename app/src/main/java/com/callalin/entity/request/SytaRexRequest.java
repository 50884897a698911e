/*
 * Has no fields of its own, just the common fields and sign.
 */
package com.callalin.entity.request;

public class SytaRexRequest extends ApiRequest {
}
