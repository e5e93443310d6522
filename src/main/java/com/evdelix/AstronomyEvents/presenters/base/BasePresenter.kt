/*
 * Base for screen presenters that inflate one layout and swap it into a parent container with fade
 * animations. setView must run first, because view and mActivity are lateinit and show or hide
 * would throw before they are set. show puts the view into the parent and fades it in. hide fades
 * it out and then empties the parent. Both call onFinish once the one-second animation ends.
 */
package com.evdelix.AstronomyEvents.presenters.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.evdelix.AstronomyEvents.R
import com.evdelix.AstronomyEvents.base.BaseActivity

open class BasePresenter {
    lateinit var view: View
    var mParent: ViewGroup? = null
    lateinit var mActivity: BaseActivity
    /**
     * Inflates with attachToRoot false, so parent only supplies layout params and the view is not
     * displayed until show adds it.
     */
    fun setView(reId: Int, parent: ViewGroup?, activity: BaseActivity) {
        mParent = parent
        mActivity = activity
        view = LayoutInflater.from(mActivity).inflate(reId, parent, false)
    }

    fun hide(onFinish: () -> Unit) {
        val animation = AlphaAnimation(1f, 0f)
        animation.interpolator = AccelerateInterpolator()
        animation.duration = 1000
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Removes every child of the parent, not just this view, once the fade-out
                // completes.
                mParent?.removeAllViews()
                onFinish.invoke()
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
        view.startAnimation(animation)
    }

    fun show(onFinish: () -> Unit) {
        // With no parent given, falls back to the activity's container FrameLayout and keeps it in
        // mParent for later hide calls.
        if (mParent == null) mParent = mActivity.findViewById<FrameLayout>(R.id.container)
        try {
            mParent?.removeAllViews()
            mParent?.addView(view)
            val animation = AlphaAnimation(0f, 1f)
            animation.interpolator = DecelerateInterpolator()
            animation.duration = 1000
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    onFinish.invoke()
                }

                override fun onAnimationStart(animation: Animation) {

                }
            })
            view.startAnimation(animation)
        } catch (e: Exception) {

        }
    }
}
