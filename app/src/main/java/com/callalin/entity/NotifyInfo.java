/*
 * Declares nothing beyond the class; instances hold no data.
 */
package com.callalin.entity;

public class NotifyInfo {
}
