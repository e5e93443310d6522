/*
 * Binds news_view: a FrameLayout root holding a RecyclerView, a Lottie animation view and a
 * LinearLayout. The root comes either from inflate or from an existing view passed to bind. bind
 * checks the three children in a fixed order and stops at the first one that is absent. Nothing
 * here sets visibility, adapters or content; callers do that through the public fields.
 */
package com.gardetix.astronomy_events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.gardetix.astronomy_events.R;

public final class NewsViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView mRecyclerView;

    @NonNull
    public final LottieAnimationView noResult;

    @NonNull
    public final LinearLayout noresLay;

    private NewsViewBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView mRecyclerView,
            @NonNull LottieAnimationView noResult, @NonNull LinearLayout noresLay) {
        this.rootView = rootView;
        this.mRecyclerView = mRecyclerView;
        this.noResult = noResult;
        this.noresLay = noresLay;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the layout root is returned; with attachToParent true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.news_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsViewBinding bind(@NonNull View rootView) {
        // Assigned before every lookup, in the order mRecyclerView, noResult, noresLay. A layout
        // lacking both noResult and noresLay therefore reports noResult, since the block breaks
        // there.
        int id;
        missingId: {
            id = R.id.mRecyclerView;
            RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (mRecyclerView == null) {
                break missingId;
            }

            id = R.id.noResult;
            LottieAnimationView noResult = ViewBindings.findChildViewById(rootView, id);
            if (noResult == null) {
                break missingId;
            }

            id = R.id.noresLay;
            LinearLayout noresLay = ViewBindings.findChildViewById(rootView, id);
            if (noresLay == null) {
                break missingId;
            }

            // Reached only when all three children were found; the root must also be a FrameLayout
            // or this cast throws.
            return new NewsViewBinding((FrameLayout) rootView, mRecyclerView, noResult, noresLay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
