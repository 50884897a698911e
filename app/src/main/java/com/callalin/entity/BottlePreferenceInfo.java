/*
 * Bean for bottle matching preferences: a live time held as a long, an age range from minAge to
 * maxAge, a cap on match times and a sexual preference string. Each field has a getter and a
 * setter that store values as given, so unset numbers read 0 and the string reads null.
 */
package com.callalin.entity;

public class BottlePreferenceInfo {
    private long bottleLiveTime;
    private int minAge;
    private int maxAge;
    private int maxMatchTimes;
    private String sexualPreference;

    public long getBottleLiveTime() {
        return bottleLiveTime;
    }

    public void setBottleLiveTime(long bottleLiveTime) {
        this.bottleLiveTime = bottleLiveTime;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getMaxMatchTimes() {
        return maxMatchTimes;
    }

    public void setMaxMatchTimes(int maxMatchTimes) {
        this.maxMatchTimes = maxMatchTimes;
    }

    public String getSexualPreference() {
        return sexualPreference;
    }

    public void setSexualPreference(String sexualPreference) {
        this.sexualPreference = sexualPreference;
    }
}
