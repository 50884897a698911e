package com.callalin.entity;

public class CheckFriendInfo {
}
