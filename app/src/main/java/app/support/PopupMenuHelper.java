/*
 * Helpers for long-press menus on messages. One estimates whether text would run past four lines.
 * Another shows a PopupMenu whose menu resource depends on PopupPosition and sends item clicks,
 * with the row position, to a PopupActionListener. A third fades a view in.
 */
package app.support;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.callback.PopupActionListener;
import app.lock.mode.PopupPosition;

import com.callalin.application.SneakerApplication;
import com.sneakergif.whisper2.R;

public class PopupMenuHelper {
    /**
     * Measures the text as one unbroken line at 16dp and divides by the screen width minus 74dp.
     * Example: on a 1080px screen at density 3 the space is 858px, so text measuring 4000px is
     * about 4.66 lines and counts as too long.
     */
    public static boolean isTextTooLong(String text) {
        Paint paint = new Paint();
        paint.setTextSize(AppUtils.dpToPx(SneakerApplication.getContext(), 16));
        float textWidth = paint.measureText(text);
        float screenWidth = AppUtils.getScreenWidth(SneakerApplication.getContext())
                - AppUtils.dpToPx(SneakerApplication.getContext(), 74);
        float lines = textWidth / screenWidth;

        return lines > 4;
    }

    /**
     * Returns true for every item, unknown ids included, so the click is always treated as
     * handled; a null listener is tolerated.
     */
    private static boolean onPopupItemClick(PopupActionListener listener, int position, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.copy:
                if (listener != null) {
                    listener.copy(position);
                }
                break;
            case R.id.translation:
                if (listener != null) {
                    listener.translate(position);
                }
                break;
            case R.id.collection:
                if (listener != null) {
                    listener.collect(position);
                }
                break;
            case R.id.hide_translation:
                if (listener != null) {
                    listener.hideTranslation(position);
                }
                break;
        }

        return true;
    }

    private static void applyAnimatedAlpha(View view, ValueAnimator valueAnimator) {
        float alpha = (float) valueAnimator.getAnimatedValue();
        view.setAlpha(alpha);
    }

    public static void showPopupMenu(Context context,
                                     PopupActionListener listener, int position, View anchor, PopupPosition popupPosition) {
        // A null position shows nothing.
        if (popupPosition == null) {
            return;
        }

        PopupMenu popupMenu = new PopupMenu(context, anchor);
        if (popupPosition == PopupPosition.START) {
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_start, popupMenu.getMenu());
        } else if (popupPosition == PopupPosition.CENTER) {
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_center, popupMenu.getMenu());
        } else if (popupPosition == PopupPosition.END) {
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_end, popupMenu.getMenu());
        }


        // The position is captured, so the listener gets the row the menu was opened for.
        popupMenu.setOnMenuItemClickListener((item) -> {
            return onPopupItemClick(listener, position, item);
        });

        popupMenu.show();
    }

    /**
     * Animates alpha from 0.5 to 1 over 500 ms. Nothing happens when bFadeIn is false or the view
     * is null.
     */
    public static void fadeIn(View view, boolean bFadeIn) {
        if (bFadeIn && view != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 1);
            valueAnimator.addUpdateListener((v) -> {
                applyAnimatedAlpha(view, v);
            });
            valueAnimator.setDuration(500).start();
        }
    }
}
