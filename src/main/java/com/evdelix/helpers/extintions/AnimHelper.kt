/*
 * Builds view animations that slide a view along a translation offset, play that slide in reverse,
 * or shrink a view toward another view's center. Either constructor stores the animated view,
 * start and end offsets, duration and an optional listener. fromAtoB, getfromAtoB and reverce then
 * build a fresh TranslateAnimation from that shared state on every call. reverce returns the view
 * to where fromAtoB started it and re-enables it. scaleAnimation uses only its arguments.
 */
package com.evdelix.helpers.extintions

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import com.evdelix.helpers.Utils
import com.evdelix.helpers.logger.Log

class AnimHelper {
    private var speed: Int = 500
    private var l: Animation.AnimationListener? = null
    private val view: View
    private var fromX: Float = 0f
    private var fromY: Float = 0f
    private var toX: Float = 0f
    private var toY: Float = 0f
    private var fromAtoB: TranslateAnimation? = null

    fun fromAtoB() {
        Log.e("fromAtoB", " => " + toX + ", " + toY)
        fromAtoB = TranslateAnimation(fromX, toX, fromY, toY)
        fromAtoB!!.duration = speed.toLong()
        fromAtoB!!.interpolator = AnticipateOvershootInterpolator(1f)
        // fillAfter keeps the view drawn at the end offset after the animation finishes instead of
        // snapping back.
        fromAtoB!!.fillAfter = true
        if (l != null)
            fromAtoB!!.setAnimationListener(l)
        view.startAnimation(fromAtoB)
        // Input stays disabled until reverce is called.
        view.isEnabled = false
    }

    /**
     * Builds the same animation as fromAtoB but returns it unstarted and leaves the view's enabled
     * state alone, so the caller can start or combine it.
     */
    fun getfromAtoB(): TranslateAnimation {
        Log.e("fromAtoB", " => " + toX + ", " + toY)
        fromAtoB = TranslateAnimation(fromX, toX, fromY, toY)
        fromAtoB!!.duration = speed.toLong()
        fromAtoB!!.interpolator = AnticipateOvershootInterpolator(1f)
        fromAtoB!!.fillAfter = true
        if (l != null)
            fromAtoB!!.setAnimationListener(l)
        return fromAtoB!!
    }

    fun reverce() {
        Log.e("fromAtoB", " => " + toX + ", " + toY)
        fromAtoB = TranslateAnimation(toX, fromX, toY, fromY)
        fromAtoB!!.duration = speed.toLong()
        fromAtoB!!.interpolator = AnticipateOvershootInterpolator(1f)
        fromAtoB!!.fillAfter = true
        if (l != null)
            fromAtoB!!.setAnimationListener(l)
        view.startAnimation(fromAtoB)
        view.isEnabled = true
    }

    constructor(fromView: View, toView: View, speed: Int, margin: Int = 0, onFinish: () -> Unit) {
        view = fromView
        val fromPos = getViewPos(fromView)
        val toPos = getViewPos(toView)
        // The start offset is the target's on-screen position minus this view's, plus the margin
        // converted from dp, while toX and toY stay 0, so the view slides from over the target
        // back to its own place; e.g. fromView at x=100, toView at x=300, margin 0 gives
        // fromX=200, animated to 0.
        fromX = (toPos[0] - fromPos[0]).toFloat() + Utils.dpToPx(fromView.context, margin)
        fromY = (toPos[1] - fromPos[1]).toFloat() + Utils.dpToPx(fromView.context, margin)
        l = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                onFinish()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        }
        this.speed = speed
    }

    constructor(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float, speed: Int, l: Animation.AnimationListener?) {
        this.speed = 500
        this.view = view
        this.fromX = fromX
        this.fromY = fromY
        this.toX = toX
        this.toY = toY
        this.l = l
        this.speed = speed
    }

    private fun getViewPos(fromView: View): IntArray {
        val pos = IntArray(2)
        fromView.getLocationOnScreen(pos)
        return pos
    }

    fun scaleAnimation(startView: View, finishView: View, dutation: Int, offsetTime: Int): ScaleAnimation {
        val startPosArr = IntArray(2)
        startView.getLocationInWindow(startPosArr)
        val finishPosArr = IntArray(2)
        finishView.getLocationInWindow(finishPosArr)

        val startCenterX = startPosArr[0] + startView.width / 2
        val startCenterY = startPosArr[1] + startView.height / 2

        val finishCenterX = finishPosArr[0] + finishView.width / 2
        val finishCenterY = finishPosArr[1] + finishView.height / 2

        // ABSOLUTE pivots are measured from startView's own left and top edges, so the finish
        // center minus the start center plus half the start size is the finish view's center in
        // startView's coordinates, and the view shrinks toward that point; e.g. start at x=0 with
        // width 100 and finish at x=300 with width 50 give pivotX 325-50+50=325.
        val scale = ScaleAnimation(
                1.0f,
                0f,
                1.0f,
                0f,
                Animation.ABSOLUTE,
                (finishCenterX - startCenterX + startView.width / 2).toFloat(),
                Animation.ABSOLUTE,
                (finishCenterY - startCenterY + startView.height / 2).toFloat())
        scale.duration = dutation.toLong()
        scale.startOffset = offsetTime.toLong()
        return scale
    }
}
