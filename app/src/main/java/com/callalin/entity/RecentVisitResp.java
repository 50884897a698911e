/*
 * Declares no members, so it holds no state.
 */
package com.callalin.entity;

public class RecentVisitResp {
}
