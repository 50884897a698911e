/*
 * Instances come from createCustomText, which sets the text on a new object; the text has no
 * setter.
 */
package com.callalin.entity.message;

/** The content of an "m.custom.text" message. */
public class CustomTextInfo {
    private String text;

    public static CustomTextInfo createCustomText(String text) {
        CustomTextInfo info = new CustomTextInfo();
        info.text = text;
        return info;
    }

    public String getText() {
        return text;
    }
}
