/*
 * Declares no fields or methods; instances carry no data.
 */
package com.callalin.entity;

public class VisitInfo {
}
