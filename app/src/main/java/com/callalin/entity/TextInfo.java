/*
 * Declares nothing beyond the class; it carries no state.
 */
package com.callalin.entity;

public class TextInfo {
}
