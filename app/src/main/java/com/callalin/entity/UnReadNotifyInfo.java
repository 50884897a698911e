/*
 * Has no members at all, so an instance holds no data.
 */
package com.callalin.entity;

public class UnReadNotifyInfo {
}
