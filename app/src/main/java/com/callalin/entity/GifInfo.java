/*
 * Declares nothing beyond the class, so instances hold no data.
 */
package com.callalin.entity;

public class GifInfo {
}
