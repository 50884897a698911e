/*
 * Walks the text one code point at a time, skipping whitespace, the zero-width joiner and
 * variation selectors, and returns false at the first remaining code point that is not an accepted
 * symbol.
 */
package com.callalin.util.emoji;

import android.text.TextUtils;

/**
 * Tells whether a text holds emoji only (spaces, joiners and variation selectors aside).
 */
public class EmojiUtils {
    public static boolean isEmojiOnly(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        boolean any = false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Stepping by charCount keeps a surrogate pair whole, so an emoji above U+FFFF is
            // tested as one code point.
            i += Character.charCount(cp);
            if (Character.isWhitespace(cp) || cp == 0x200D || (cp >= 0xFE00 && cp <= 0xFE0F)) {
                continue;
            }
            int type = Character.getType(cp);
            // Besides OTHER_SYMBOL, the regional indicator range and the skin-tone modifier range
            // are accepted.
            if (type != Character.OTHER_SYMBOL && !(cp >= 0x1F1E6 && cp <= 0x1F1FF) && !(cp >= 0x1F3FB && cp <= 0x1F3FF)) {
                return false;
            }
            any = true;
        }
        // any stays false when only skipped code points were seen, so "  " returns false, while "😀
        // 😀" returns true.
        return any;
    }
}
