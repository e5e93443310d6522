/*
 * Binds list_item_popup, whose root is itself a TextView, so there are no children to look up.
 * bind only checks for null and casts, and both rootView and sprotType refer to that one view.
 */
package com.gardetix.astronomy_events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gardetix.astronomy_events.R;

public final class ListItemPopupBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView sprotType;

    private ListItemPopupBinding(@NonNull TextView rootView, @NonNull TextView sprotType) {
        this.rootView = rootView;
        this.sprotType = sprotType;
    }

    @NonNull
    public static ListItemPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; addView runs only when attachToParent is true, and a null parent in
        // that case fails.
        View root = inflater.inflate(R.layout.list_item_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemPopupBinding bind(@NonNull View rootView) {
        // With no child lookups, nothing else would reject a null view before the cast, so the
        // check is explicit.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when the root is not a TextView.
        TextView sprotType = (TextView) rootView;
        return new ListItemPopupBinding((TextView) rootView, sprotType);
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }
}
