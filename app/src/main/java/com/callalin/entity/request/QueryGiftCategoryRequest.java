/*
 * Declares no fields; only ApiRequest's common fields and sign are held.
 */
package com.callalin.entity.request;

public class QueryGiftCategoryRequest extends ApiRequest {
}
