/*
 * Holds one read-only count, replyTimes, which defaults to 0.
 */
package com.callalin.entity;

public class ReplyTimesInfo {
    private int replyTimes;

    public int getReplyTimes() {
        return replyTimes;
    }
}
