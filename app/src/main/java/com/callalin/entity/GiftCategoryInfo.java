/*
 * Has no fields or methods; it carries no data.
 */
package com.callalin.entity;

public class GiftCategoryInfo {
}
