/*
 * Declares no fields or methods, so it holds no state.
 */
package com.callalin.entity;

public class ChatUserStateInfo {
}
