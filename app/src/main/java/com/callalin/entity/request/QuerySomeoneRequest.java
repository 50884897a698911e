/*
 * Declares no fields, so it holds just the common fields and sign.
 */
package com.callalin.entity.request;

public class QuerySomeoneRequest extends ApiRequest {
}
