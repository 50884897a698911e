/*
 * Declares no fields, so the common fields and sign make up all of it.
 */
package com.callalin.entity.request;

public class UserDeleteRequest extends ApiRequest {
}
