/*
 * Has no members at all; an instance carries no data.
 */
package com.callalin.entity;

public class CoinRecordInfo {
}
