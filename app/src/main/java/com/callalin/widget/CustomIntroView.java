/*
 * Wraps MaterialIntroView.Builder so that each setter forwards to it and returns this Builder for
 * chaining. The wrapped builder is handed a CustomIntroView as the view to fill, and build casts
 * its result back to that type.
 */
package com.callalin.widget;

import android.app.Activity;
import android.view.View;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

/**
 * The app's onboarding tooltip: a MaterialIntroView that its builder only builds, so that the
 * caller places it (AppUtils.showIntroTooltip wraps it in a LongClickIntroView).
 */
public class CustomIntroView extends MaterialIntroView {

    public CustomIntroView(Activity activity) {
        super(activity);
    }

    public static class Builder {
        /**
         * The library builder that does the work; every method of this class forwards to it.
         */
        private final MaterialIntroView.Builder builder;

        public Builder(Activity activity) {
            // A CustomIntroView is created up front, one per Builder, and handed to the library
            // builder.
            builder = new MaterialIntroView.Builder(activity, new CustomIntroView(activity));
        }

        public Builder enableDotAnimation(boolean enable) {
            builder.enableDotAnimation(enable);
            return this;
        }

        public Builder enableIcon(boolean enable) {
            builder.enableIcon(enable);
            return this;
        }

        public Builder setFocusGravity(FocusGravity gravity) {
            builder.setFocusGravity(gravity);
            return this;
        }

        public Builder setFocusType(Focus focus) {
            builder.setFocusType(focus);
            return this;
        }

        /**
         * The value is passed through unchanged, in milliseconds as the parameter name says.
         */
        public Builder setDelayMillis(int millis) {
            builder.setDelayMillis(millis);
            return this;
        }

        public Builder enableFadeAnimation(boolean enable) {
            builder.enableFadeAnimation(enable);
            return this;
        }

        public Builder dismissOnTouch(boolean dismiss) {
            builder.dismissOnTouch(dismiss);
            return this;
        }

        public Builder setUsageId(String id) {
            builder.setUsageId(id);
            return this;
        }

        public Builder setTarget(View target) {
            builder.setTarget(target);
            return this;
        }

        public Builder setInfoText(String text) {
            builder.setInfoText(text);
            return this;
        }

        /**
         * The cast holds only while the wrapped builder returns the CustomIntroView it was given;
         * any other view type throws ClassCastException here.
         */
        public CustomIntroView build() {
            return (CustomIntroView) builder.build();
        }
    }
}
