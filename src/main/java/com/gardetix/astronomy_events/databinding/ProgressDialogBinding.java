/*
 * Binds progress_dialog: a LinearLayout root with two Lottie animation views and a message
 * TextView. The root comes either from inflate or from an existing view handed to bind. bind
 * checks afterAnimation, animationView and message in that order and stops at the first one that
 * is absent. No animation is started and no text is set here; the holder of the binding drives
 * both through the public fields.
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

import com.airbnb.lottie.LottieAnimationView;
import com.gardetix.astronomy_events.R;

public final class ProgressDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A separate view from animationView. Which of the two plays or is shown is decided by
     * callers, since bind only stores both.
     */
    @NonNull
    public final LottieAnimationView afterAnimation;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final TextView message;

    private ProgressDialogBinding(@NonNull LinearLayout rootView,
            @NonNull LottieAnimationView afterAnimation, @NonNull LottieAnimationView animationView,
            @NonNull TextView message) {
        this.rootView = rootView;
        this.afterAnimation = afterAnimation;
        this.animationView = animationView;
        this.message = message;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the LinearLayout root is returned; addView attaches it
        // when asked and then needs a non-null parent.
        View root = inflater.inflate(R.layout.progress_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressDialogBinding bind(@NonNull View rootView) {
        int id;
        // Set before each lookup. If afterAnimation resolves but animationView does not, id is
        // R.id.animationView at the break, and message is never checked.
        missingId: {
            id = R.id.afterAnimation;
            LottieAnimationView afterAnimation = ViewBindings.findChildViewById(rootView, id);
            if (afterAnimation == null) {
                break missingId;
            }

            id = R.id.animationView;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the root must also be a LinearLayout or
            // this cast throws.
            return new ProgressDialogBinding((LinearLayout) rootView, afterAnimation, animationView,
                message);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
