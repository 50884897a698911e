/*
 * Holds five feature flags and the int coinPerBottle, all read-only: there are no setters, and
 * while unfilled every flag reads false and the count reads 0.
 */
package com.callalin.entity.response;

public class CommonConfigResponse {
    private boolean needCensorImage;
    private boolean needCensorWord;
    private boolean copyPasteEnabled;
    private boolean crashWhenMonkey;
    private boolean showTextBottle;
    /**
     * An int, so a per-bottle cost with a fraction cannot be held.
     */
    private int coinPerBottle;

    public boolean isNeedCensorImage() {
        return needCensorImage;
    }

    public boolean isNeedCensorWord() {
        return needCensorWord;
    }

    public boolean isCopyPasteEnabled() {
        return copyPasteEnabled;
    }

    public boolean isCrashWhenMonkey() {
        return crashWhenMonkey;
    }

    public boolean isShowTextBottle() {
        return showTextBottle;
    }

    public int getCoinPerBottle() {
        return coinPerBottle;
    }
}
