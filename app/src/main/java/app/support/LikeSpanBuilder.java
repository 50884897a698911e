/*
 * Builds styled text for comment lines. buildLikedUsersText joins liker nicknames into clickable
 * UserSpans behind a heart icon. buildReplyText and buildNamedText format "sender回复receiver:
 * content" or "name: content" and mark each non-empty name with a NameSpan.
 */
package app.support;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.callalin.entity.LikeUserInfo;
import com.sneakergif.whisper2.R;

import app.span.CenteredDrawableSpan;
import app.span.NameSpan;
import app.span.UserSpan;

import java.util.List;

public class LikeSpanBuilder {
    /**
     * Returns null only for a null or empty list; if every nickname is empty, the result is just
     * the heart and a space. Example: nicknames "A", "", "B" give "  A, B" with spans at 2-3 and
     * 5-6.
     */
    public static SpannableStringBuilder buildLikedUsersText(Context context, List<LikeUserInfo> likeUserInfos, UserSpan.OnUserClickListener listener) {
        if (likeUserInfos == null || likeUserInfos.size() <= 0) {
            return null;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("  ");

        int nSize = likeUserInfos.size();
        for (int i = 0; i < nSize; i++) {
            LikeUserInfo userInfo = likeUserInfos.get(i);
            String strNick = userInfo.getNickname();
            // Users with an empty nickname are skipped; a separator goes before every name but
            // the first.
            if (!TextUtils.isEmpty(strNick)) {
                // The prefix is two characters long, so a length over 2 means a name has already
                // been appended and needs a separator.
                if (ssb.length() > 2) {
                    ssb.append(", ");
                }
                int start = ssb.length();
                int end = start + strNick.length();
                ssb.append(strNick);

                UserSpan span = new UserSpan(context, userInfo);
                span.setClickListener(listener);

                ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        CenteredDrawableSpan span = new CenteredDrawableSpan(ContextCompat.getDrawable(context, R.drawable.heart_drawable_blue));
        // The heart icon replaces the first of the two leading spaces, and the second space
        // separates it from the names.
        ssb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static SpannableStringBuilder buildReplyText(Context context, String senderNickname, String receiverNickname, String content) {
        // Null names are shown as empty; the span offsets assume the sender is at index 0 and
        // "回复" follows directly.
        if (senderNickname == null) senderNickname = "";
        if (receiverNickname == null) receiverNickname = "";
        // String.format prints a null content as "null".
        String text = String.format("%s回复%s: %s", senderNickname, receiverNickname, content);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int start = 0;
        int end = 0;
        if (!TextUtils.isEmpty(senderNickname)) {
            end = start + senderNickname.length();

            NameSpan span = new NameSpan(context, senderNickname);
            ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(receiverNickname)) {
            // When the sender is empty, end is still 0, so the receiver starts at 2, just after
            // "回复". Example: "Tom回复Ann: hi" has spans at 0-3 and 5-8.
            start = end + "回复".length();
            end = start + receiverNickname.length();

            NameSpan span = new NameSpan(context, receiverNickname);
            ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

    public static SpannableStringBuilder buildNamedText(Context context, String nickname, String content) {
        if (nickname == null) nickname = "";
        String text = String.format("%s: %s", nickname, content);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The span covers only the name, not the colon that follows it.
        if (!TextUtils.isEmpty(nickname)) {
            NameSpan span = new NameSpan(context, nickname);
            ssb.setSpan(span, 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }
}
