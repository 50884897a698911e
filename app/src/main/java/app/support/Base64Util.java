package app.support;

import android.util.Base64;

/**
 * Base64 for text carried in JSON (no line breaks).
 */
public class Base64Util {
    /**
     * NO_WRAP on both sides, so decode expects, and encode produces, one unbroken line.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encodeToString(byte[] data, int offset, int length) {
        return Base64.encodeToString(data, offset, length, Base64.NO_WRAP);
    }
}
