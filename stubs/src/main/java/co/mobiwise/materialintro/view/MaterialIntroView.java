package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

/**
 * Stand-in for MaterialIntroView (com.github.iammert, not served by the registry here): a dimmed
 * overlay over the window with the info text; a touch dismisses it when dismissOnTouch is set and
 * tells the listener. Only the members the app calls.
 */
public class MaterialIntroView extends FrameLayout {
    private final TextView infoView;
    View target;
    String usageId;
    boolean dismissOnTouch;
    int delayMillis;
    Focus focus = Focus.ALL;
    FocusGravity focusGravity = FocusGravity.CENTER;
    MaterialIntroListener listener;

    public MaterialIntroView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        infoView = new TextView(context);
        infoView.setTextColor(Color.WHITE);
        addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getTarget() {
        return target;
    }

    public CharSequence getInfoText() {
        return infoView.getText();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onUserClicked(usageId);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            this(activity, new MaterialIntroView(activity));
        }

        public Builder(Activity activity, MaterialIntroView view) {
            this.activity = activity;
            this.view = view;
        }

        /**
         * The argument is ignored in this stub, while the library draws an animated dot on the
         * target when this is enabled.
         */
        public Builder enableDotAnimation(boolean enable) {
            return this;
        }

        /**
         * Ignored here, while the library shows an info icon beside the text when enabled.
         */
        public Builder enableIcon(boolean enable) {
            return this;
        }

        /**
         * Ignored here, while the library fades the overlay in when enabled.
         */
        public Builder enableFadeAnimation(boolean enable) {
            return this;
        }

        public Builder setFocusGravity(FocusGravity gravity) {
            view.focusGravity = gravity;
            return this;
        }

        public Builder setFocusType(Focus focus) {
            view.focus = focus;
            return this;
        }

        public Builder setDelayMillis(int millis) {
            view.delayMillis = millis;
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            view.listener = listener;
            return this;
        }

        public Builder dismissOnTouch(boolean dismiss) {
            view.dismissOnTouch = dismiss;
            return this;
        }

        /**
         * The library also records a shown usage id and does not show that intro again, while this
         * stub only passes the id to the listener.
         */
        public Builder setUsageId(String id) {
            view.usageId = id;
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setInfoText(CharSequence text) {
            view.infoView.setText(text);
            return this;
        }

        public MaterialIntroView build() {
            return view;
        }

        public MaterialIntroView show() {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.postDelayed(() -> decor.addView(view), view.delayMillis);
            return view;
        }
    }
}
