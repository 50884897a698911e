package codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes caller text for a URL or form value (UTF-8).
 */
public class TextCodec {
    /**
     * Spaces become "+" (form style). Every Java runtime supports UTF-8, so the catch does not
     * run.
     */
    public static String encode(String content) {
        try {
            return URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return content;
        }
    }
}
