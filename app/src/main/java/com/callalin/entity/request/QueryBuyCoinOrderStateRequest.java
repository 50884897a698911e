/*
 * Adds nothing, so the common fields and sign are all it carries.
 */
package com.callalin.entity.request;

public class QueryBuyCoinOrderStateRequest extends ApiRequest {
}
