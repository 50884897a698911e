package controller;

import androidx.annotation.NonNull;

import app.holder.Holder;

/**
 * Host of the indicator animators; its listener receives their values.
 */
public class AnimatorHost {

    public interface AnimationListener {
        /**
         * Marked NonNull, so implementations use value without a null check.
         */
        void onValueChanged(@NonNull Holder value);
    }
}
