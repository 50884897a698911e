package com.callalin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The app's text view in layouts (the page indicator of the image preview). */
public class CustomTextView extends AppCompatTextView {
    /**
     * Only the two-argument constructor is declared, the one layout inflation uses.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
