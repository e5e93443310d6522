/*
 * Binds the item_header layout, a FrameLayout root holding a header TextView and an arrow
 * ImageView. inflate builds the view without attaching it, adds it to the parent only when asked,
 * and hands it to bind. bind looks up header and then imgArrow, and throws a NullPointerException
 * naming the first one that is absent.
 */
package com.gardetix.astronomy_events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardetix.astronomy_events.R;

public final class ItemHeaderBinding implements ViewBinding {
    /**
     * Returned by getRoot; the public field rootView holds the same object, so either reference
     * can be used.
     */
    @NonNull
    private final FrameLayout rootView_;

    @NonNull
    public final TextView header;

    @NonNull
    public final ImageView imgArrow;

    @NonNull
    public final FrameLayout rootView;

    private ItemHeaderBinding(@NonNull FrameLayout rootView_, @NonNull TextView header,
            @NonNull ImageView imgArrow, @NonNull FrameLayout rootView) {
        this.rootView_ = rootView_;
        this.header = header;
        this.imgArrow = imgArrow;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, with the parent used only for layout params; addView below attaches
        // it when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHeaderBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so after a break it names the missing child: header is
        // checked before imgArrow.
        int id;
        missingId: {
            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.imgArrow;
            ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgArrow == null) {
                break missingId;
            }

            // No lookup is made for this field; the root itself is reused, so it and the first
            // constructor argument are the same FrameLayout.
            FrameLayout rootView_ = (FrameLayout) rootView;

            return new ItemHeaderBinding((FrameLayout) rootView, header, imgArrow, rootView_);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
