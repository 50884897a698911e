package com.callalin.activities.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The base of the fragments that keep their state in a view model and reach their views through
 * a binding class: the binding of layout "fragment_x_y" is com.sneakergif.whisper.databinding.
 * FragmentXYBinding, made by its static inflate(LayoutInflater, ViewGroup, boolean).
 */
public class BaseVmFragment extends Fragment {

    protected Object inflateBinding(LayoutInflater inflater, int layoutId, ViewGroup container) {
        StringBuilder name = new StringBuilder("com.sneakergif.whisper.databinding.");
        // Example: fragment_chat_list becomes FragmentChatListBinding. An empty segment from a
        // double underscore makes charAt(0) throw.
        for (String word : getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        try {
            // Passes false for attachToParent, so the binding's root is not added to container.
            return Class.forName(name.append("Binding").toString())
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding for layout " + layoutId, e);
        }
    }

    /** The fragment's own view model of that class, kept across configuration changes. */
    protected <T extends ViewModel> T createViewModel(Fragment owner, Class<T> modelClass) {
        // Scoped to owner. Passing the activity instead would give all of its fragments one shared
        // model.
        return new ViewModelProvider(owner).get(modelClass);
    }
}
