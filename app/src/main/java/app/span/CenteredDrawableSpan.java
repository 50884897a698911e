/*
 * An ImageSpan whose draw shifts the canvas so the drawable's bounds sit midway between the line's
 * top and bottom, instead of at ImageSpan's own alignment.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An icon drawn centred on the line of text it stands in.
 */
public class CenteredDrawableSpan extends ImageSpan {

    public CenteredDrawableSpan(Drawable drawable) {
        super(drawable);
        // Draw centres by these bounds; a drawable left with empty bounds would draw nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // For example, top 0, bottom 60 and icon height 40 give an offset of (60 - 0 - 40) / 2 =
        // 10.
        canvas.translate(x, top + (bottom - top - drawable.getBounds().height()) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
