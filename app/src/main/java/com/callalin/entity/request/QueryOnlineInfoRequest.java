/*
 * Adds nothing to ApiRequest; only the common fields and sign remain.
 */
package com.callalin.entity.request;

public class QueryOnlineInfoRequest extends ApiRequest {
}
