/*
 * Declares no fields or methods, so it holds no data.
 */
package com.callalin.entity;

public class GameInfo {
}
