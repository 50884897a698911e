/*
 * Has no members; an instance carries no state of its own.
 */
package com.callalin.entity;

public class GifCategoryInfo {
}
