/*
 * Declares no fields or methods, so an instance holds nothing.
 */
package com.callalin.entity.response;

public class PickThrowLeftResponse {
}
