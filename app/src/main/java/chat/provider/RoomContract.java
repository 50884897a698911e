package chat.provider;

import android.net.Uri;

/** The chat rooms ("room" table of ChatDbHelper) behind ChatProvider. */
public class RoomContract {
    /**
     * ChatProvider.table matches the "room" segment; ids appended to this URI are refused.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + ChatProvider.AUTHORITY + "/room");
}
