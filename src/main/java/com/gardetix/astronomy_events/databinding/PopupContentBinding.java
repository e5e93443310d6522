/*
 * Binds popup_content, a LinearLayout root holding a ListView and an EditText. inflate creates the
 * tree and passes it to bind, which resolves the list first and the text field second. bind throws
 * a NullPointerException naming the first of the two that it cannot find.
 */
package com.gardetix.astronomy_events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardetix.astronomy_events.R;

public final class PopupContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Resolved from R.id.lv_popup; the field uses the camel-case form of that ID, so it does not
     * match the resource name exactly.
     */
    @NonNull
    public final ListView lvPopup;

    /**
     * No listener is attached here, so anything typed affects the list only through caller code.
     */
    @NonNull
    public final EditText search;

    private PopupContentBinding(@NonNull LinearLayout rootView, @NonNull ListView lvPopup,
            @NonNull EditText search) {
        this.rootView = rootView;
        this.lvPopup = lvPopup;
        this.search = search;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; parent supplies only layout params unless attachToParent is true,
        // in which case addView is called and parent must be non-null.
        View root = inflater.inflate(R.layout.popup_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupContentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.lv_popup;
            ListView lvPopup = ViewBindings.findChildViewById(rootView, id);
            if (lvPopup == null) {
                break missingId;
            }

            id = R.id.search;
            EditText search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }

            // Reached only when both children exist; a root that is not a LinearLayout throws
            // ClassCastException here.
            return new PopupContentBinding((LinearLayout) rootView, lvPopup, search);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
