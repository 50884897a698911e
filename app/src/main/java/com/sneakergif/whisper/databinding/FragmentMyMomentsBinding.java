/*
 * Binds the moments fragment's layout. inflate builds the view tree; the private constructor then
 * looks up the root and content layouts and hands each include's root view to that include's own
 * binding. The view-model and fragment setters only store their objects in this binding.
 */
package com.sneakergif.whisper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.activities.moments.MomentsVm;
import com.callalin.activities.moments.UserMomentsFragment;
import com.sneakergif.whisper2.R;

/**
 * Binding of layout fragment_my_moments (written by hand in the form data binding generates): its
 * views, its two includes, and the variables viewModel and fragment.
 */
public class FragmentMyMomentsBinding {
    private final View root;
    public final View rootLayout;
    public final View contentLayout;
    public final LayoutRefreshListBinding refreshList;
    public final LayoutEmptyViewBinding emptyLayout;
    private MomentsVm viewModel;
    private UserMomentsFragment fragment;

    /**
     * Only getRoot exposes the inflated view, since the root field is private.
     */
    private FragmentMyMomentsBinding(View root) {
        this.root = root;
        rootLayout = root.findViewById(R.id.rootLayout);
        contentLayout = root.findViewById(R.id.contentLayout);
        // LayoutRefreshListBinding.bind casts this view to SmartRefreshLayout, so the refreshList
        // include must be that layout, or binding throws here.
        refreshList = LayoutRefreshListBinding.bind(root.findViewById(R.id.refreshList));
        // The empty-view binding takes this include's root as its emptyView and searches for its
        // hint and action inside it.
        emptyLayout = LayoutEmptyViewBinding.bind(root.findViewById(R.id.emptyLayout));
    }

    /**
     * The view tree is inflated before any lookup, so every field refers to a view of this
     * inflation.
     */
    public static FragmentMyMomentsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentMyMomentsBinding(inflater.inflate(R.layout.fragment_my_moments, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }

    public void setViewModel(MomentsVm viewModel) {
        this.viewModel = viewModel;
    }

    public void setFragment(UserMomentsFragment fragment) {
        this.fragment = fragment;
    }
}
