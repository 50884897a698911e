package app.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

import androidx.core.content.ContextCompat;

import com.sneakergif.whisper2.R;

/**
 * A user's name in a reply or comment line, in the app's colour.
 */
public class NameSpan extends CharacterStyle {
    private final int color;

    public NameSpan(Context context, String name) {
        // Resolved once at construction, so later theme changes do not reach an existing span.
        this.color = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(color);
        // Fake bold thickens the stroke, so the name looks bold in any typeface.
        tp.setFakeBoldText(true);
    }
}
