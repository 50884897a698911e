/*
 * Holds the views of the fingerprint dialog layout. inflate builds the view tree, and the private
 * constructor finds the content group. Content then looks up the title, icon and status inside
 * that group rather than in the whole root.
 */
package com.sneakergif.whisper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sneakergif.whisper2.R;

/**
 * The views of layout fingerprint_dialog_container, written by hand in the form that data binding
 * generates.
 */
public class FingerprintDialogContainerBinding {
    public final View root;
    public final Content fingerprintDialogContent;

    /** The group fingerprint_dialog_content: title, icon and status line. */
    public static class Content {
        public final TextView fingerprintTitle;
        public final ImageView fingerprintIcon;
        public final TextView fingerprintStatus;

        /**
         * The lookups search only the given group, so a view with the same id elsewhere in the
         * layout is not picked up. If the group is absent, the null view makes this constructor
         * throw.
         */
        Content(View view) {
            fingerprintTitle = view.findViewById(R.id.fingerprint_title);
            fingerprintIcon = view.findViewById(R.id.fingerprint_icon);
            fingerprintStatus = view.findViewById(R.id.fingerprint_status);
        }
    }

    private FingerprintDialogContainerBinding(View root) {
        this.root = root;
        fingerprintDialogContent = new Content(root.findViewById(R.id.fingerprint_dialog_content));
    }

    /**
     * With attachToParent true, LayoutInflater returns the parent instead of the layout's root,
     * and both the root field and the lookups then start from the parent.
     */
    public static FingerprintDialogContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FingerprintDialogContainerBinding(inflater.inflate(R.layout.fingerprint_dialog_container, parent, attachToParent));
    }
}
