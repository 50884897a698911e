/*
 * Declares nothing beyond the class itself, so it holds no data.
 */
package com.callalin.entity;

public class ContactConfigInfo {
}
