/*
 * Has no fields or methods; instances carry no state.
 */
package com.callalin.entity;

public class FriendInfo {
}
