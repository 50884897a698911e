/*
 * Has no fields or methods; an instance carries no data.
 */
package com.callalin.entity;

public class RankingResponse {
}
