package com.callalin.entity.response;

public class UserProfileInfo {
}
