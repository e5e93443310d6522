/*
 * Wraps the news_item layout, a LinearLayout root holding one TextView, newsText. The inflate
 * overloads build the view and pass it to bind, which finds newsText below the root. When newsText
 * is absent, bind throws a NullPointerException that names the ID. Callers set content through the
 * public field and use getRoot as the item view.
 */
package com.gardetix.astronomy_events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardetix.astronomy_events.R;

public final class NewsItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView newsText;

    private NewsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView newsText) {
        this.rootView = rootView;
        this.newsText = newsText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; parent, if given, only supplies layout params, and the view
        // is added with addView when attachToParent is true.
        View root = inflater.inflate(R.layout.news_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsItemBinding bind(@NonNull View rootView) {
        // Only one ID is checked, so a failure here always reports newsText.
        int id;
        missingId: {
            id = R.id.newsText;
            TextView newsText = ViewBindings.findChildViewById(rootView, id);
            if (newsText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, even though newsText
            // was found.
            return new NewsItemBinding((LinearLayout) rootView, newsText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
