/*
 * Binds the views of the splash layout into typed final fields. The inflate methods inflate the
 * layout and then call bind. bind looks up each required child by its ID in a fixed order and
 * stops at the first one it cannot find, then throws with that view's resource name. The root
 * FrameLayout is exposed both as the root and as splashWrapperRl.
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

import com.airbnb.lottie.LottieAnimationView;
import com.gardetix.astronomy_events.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView afterLogoTv;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView beforeLogoTv;

  @NonNull
  public final TextView footerTv;

  @NonNull
  public final TextView headerTv;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout splashWrapperRl;

  private SplashBinding(@NonNull FrameLayout rootView, @NonNull TextView afterLogoTv,
      @NonNull LottieAnimationView animationView, @NonNull TextView beforeLogoTv,
      @NonNull TextView footerTv, @NonNull TextView headerTv, @NonNull ImageView logo,
      @NonNull FrameLayout splashWrapperRl) {
    this.rootView = rootView;
    this.afterLogoTv = afterLogoTv;
    this.animationView = animationView;
    this.beforeLogoTv = beforeLogoTv;
    this.footerTv = footerTv;
    this.headerTv = headerTv;
    this.logo = logo;
    this.splashWrapperRl = splashWrapperRl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to be resolved against and the
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the missing
    // view. For example, if after_logo_tv and animationView are found but before_logo_tv is not,
    // id holds R.id.before_logo_tv and the error names it.
    missingId: {
      id = R.id.after_logo_tv;
      TextView afterLogoTv = ViewBindings.findChildViewById(rootView, id);
      if (afterLogoTv == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.before_logo_tv;
      TextView beforeLogoTv = ViewBindings.findChildViewById(rootView, id);
      if (beforeLogoTv == null) {
        break missingId;
      }

      id = R.id.footer_tv;
      TextView footerTv = ViewBindings.findChildViewById(rootView, id);
      if (footerTv == null) {
        break missingId;
      }

      id = R.id.header_tv;
      TextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The wrapper is the root view itself, cast. A root that is not a FrameLayout throws
      // ClassCastException here rather than the missing-view error.
      FrameLayout splashWrapperRl = (FrameLayout) rootView;

      return new SplashBinding((FrameLayout) rootView, afterLogoTv, animationView, beforeLogoTv,
          footerTv, headerTv, logo, splashWrapperRl);
    }
    // getResourceName turns the numeric ID into its package:type/name form, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
