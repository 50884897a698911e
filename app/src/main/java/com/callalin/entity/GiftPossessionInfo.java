/*
 * Has no fields or methods, so it carries no data.
 */
package com.callalin.entity;

public class GiftPossessionInfo {
}
