/*
 * A clickable span that paints its text in the primary colour without an underline. On tap it
 * hands the LikeUserInfo it was built with to the listener set through setClickListener.
 */
package app.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.callalin.entity.LikeUserInfo;
import com.sneakergif.whisper2.R;

/**
 * A liker's name on a post, in the app's colour; a tap on it tells the listener which user it was.
 */
public class UserSpan extends ClickableSpan {
    public interface OnUserClickListener {
        void onUserClick(LikeUserInfo userInfo);
    }

    private final int color;
    private final LikeUserInfo userInfo;
    /**
     * Optional; until a listener is set, taps on the name do nothing.
     */
    private OnUserClickListener listener;

    public UserSpan(Context context, LikeUserInfo userInfo) {
        this.color = ContextCompat.getColor(context, R.color.colorPrimary);
        this.userInfo = userInfo;
    }

    public void setClickListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onUserClick(userInfo);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        // updateDrawState is overridden without calling super, so ClickableSpan's link colour and
        // underline are not applied; the name reads as plain coloured text.
        ds.setUnderlineText(false);
    }
}
