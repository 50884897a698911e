package com.sneakergif.whisper.databinding;

import android.view.View;
import android.widget.TextView;

import com.sneakergif.whisper2.R;

/** Binding of layout layout_empty_view: the hint shown over an empty list and its action. */
public class LayoutEmptyViewBinding {
    public final View emptyView;
    public final TextView tvEmptyHint;
    public final TextView tvAction;

    /**
     * The root is itself the empty view, so showing or hiding emptyView moves the hint and the
     * action together.
     */
    private LayoutEmptyViewBinding(View root) {
        emptyView = root;
        tvEmptyHint = root.findViewById(R.id.tvEmptyHint);
        tvAction = root.findViewById(R.id.tvAction);
    }

    public static LayoutEmptyViewBinding bind(View root) {
        return new LayoutEmptyViewBinding(root);
    }
}
