/*
 * Declares no members, so an instance holds no state.
 */
package com.callalin.entity;

public class GiftInfo {
}
