package chat.provider;

import android.net.Uri;

/** The chat messages ("message" table of ChatDbHelper) behind ChatProvider. */
public class MessageContract {
    /**
     * ChatProvider.table matches the "message" segment; ids appended to this URI are refused.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + ChatProvider.AUTHORITY + "/message");
}
