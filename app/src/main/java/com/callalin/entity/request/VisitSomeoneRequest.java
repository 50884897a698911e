/*
 * Declares no fields; it holds just the inherited common fields and sign.
 */
package com.callalin.entity.request;

public class VisitSomeoneRequest extends ApiRequest {
}
