/*
 * Extension functions for Android views that build list popups on a TextView, show and hide views
 * with or without alpha fades, slide them, play a circular reveal, animate width and height open
 * or shut, apply fonts to toolbars and child views, place compound drawables by language
 * direction, and set margins and click handlers. Each function acts on its receiver and returns at
 * once. The animated ones report completion through animator listeners or callbacks. The expand
 * and collapse helpers post onFinished on a Handler after the computed duration rather than
 * listening for the animation's end. The popup builders return the PopupWindow already shown, so
 * the caller can dismiss it.
 */
package com.evdelix.AstronomyEvents.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evdelix.AstronomyEvents.R
import com.evdelix.helpers.extintions.getScreenHeight
import com.evdelix.helpers.extintions.getScreenWidth
import com.evdelix.helpers.logger.Log
import com.evdelix.helpers.managers.LangManager

/**
 * Shows a list popup directly below the receiver, and clickListener receives the adapter positions
 * as they are. The popup width copies the receiver's current laid-out width, so the receiver
 * should already be measured.
 */
fun TextView.PopupWindow(context: Activity, values: ArrayList<String>, clickListener: AdapterView.OnItemClickListener): PopupWindow {
    val popupWindow = PopupWindow(context)

    // inflate the layout of the popup window
    val popupView = context.layoutInflater.inflate(R.layout.popup_content, null)
    val lvPopup = popupView.findViewById<ListView>(R.id.lv_popup)
    val adapter = ArrayAdapter(context, R.layout.list_item_popup, values)
    lvPopup.adapter = adapter
    lvPopup.onItemClickListener = clickListener

    popupWindow.contentView = popupView

    // set the desired width and height of the PopupWindow
    popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT

    // set the width to match the width of the anchor TextView
    popupWindow.width = this.width

    // make the PopupWindow focusable and outside touchable
    popupWindow.isOutsideTouchable = true
    // Focusable lets the popup take key and touch focus, and outside-touchable lets touches
    // outside the popup reach it.
    popupWindow.isFocusable = true

    // set the background drawable for the PopupWindow
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        // The themed getDrawable overload exists from API 21. Older releases use the overload
        // without a theme.
        popupWindow.setBackgroundDrawable(context.resources.getDrawable(R.drawable.popup_bg, context.theme))
    else
        popupWindow.setBackgroundDrawable(context.resources.getDrawable(R.drawable.popup_bg))

    // position the PopupWindow below the anchor TextView
    popupWindow.showAsDropDown(this)
    return popupWindow
}

/**
 * Variant with a visible search field that filters the list. It spans the screen width and is
 * placed with the root view as parent rather than anchored under the receiver.
 */
fun TextView.PopupWindowFilter(context: Activity, values: ArrayList<String>, clickListener: AdapterView.OnItemClickListener): PopupWindow {
    val popupWindow = PopupWindow(context)

    // inflate the layout of the popup window
    val popupView = context.layoutInflater.inflate(R.layout.popup_content, null)
    val tvSearch = popupView.findViewById<EditText>(R.id.search)
    val lvPopup = popupView.findViewById<ListView>(R.id.lv_popup)
    tvSearch.visibility = View.VISIBLE
    val adapter = ArrayAdapter(context, R.layout.list_item_popup, values)
    lvPopup.adapter = adapter
    tvSearch.addTextChangedListener(object: TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // ArrayAdapter's built-in filter narrows the shown rows, and its results arrive
            // asynchronously. Because filtered positions differ, the click listener below maps
            // them back with indexOf. For example, with values [Mars, Moon, Venus], typing "v"
            // leaves only Venus at position 0, and the caller is told 2. Duplicate strings always
            // map to their first index.
            adapter.filter?.filter(s)
        }

        override fun afterTextChanged(s: Editable?) {

        }

    })
    // report the position in the unfiltered list
    lvPopup.setOnItemClickListener { parent, view, position, id ->
        clickListener.onItemClick(parent, view, values.indexOf(adapter.getItem(position)), id)
    }
    popupWindow.contentView = popupView

    // set the desired width and height of the PopupWindow
    popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT

    // set the width to match the screen width
    popupWindow.width = context.getScreenWidth()

    // make the PopupWindow focusable and outside touchable
    popupWindow.isOutsideTouchable = true
    popupWindow.isFocusable = true

    // set the background drawable for the PopupWindow
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        popupWindow.setBackgroundDrawable(context.resources.getDrawable(R.drawable.popup_bg, context.theme))
    else
        popupWindow.setBackgroundDrawable(context.resources.getDrawable(R.drawable.popup_bg))

    // position the PopupWindow in the center of the screen
    popupWindow.showAtLocation(this.rootView, Gravity.CENTER, context.getScreenWidth()/2, context.getScreenHeight()/2)
    return popupWindow
}

/**
 * Also makes the direct parent visible. The cast requires the parent to be a View, so a detached
 * view or a view parented by something else throws.
 */
fun View.show() {
    val v = parent as View
    v.visibility = View.VISIBLE
    visibility = View.VISIBLE
}

/**
 * GONE also removes the view from layout, unlike INVISIBLE.
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Animates alpha from its current value to 1 over ObjectAnimator's default duration. Visibility is
 * set to VISIBLE only when the animation ends.
 */
fun View.showFade() {
    val animator = ObjectAnimator.ofFloat(this, "alpha", 1f)
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            visibility = View.VISIBLE
        }
    })
    animator.start()
}

/**
 * Fades alpha to 0, and only then sets GONE, so the view keeps its layout space during the fade.
 */
fun View.hideFade() {
    val animator = ObjectAnimator.ofFloat(this, "alpha", 0f)
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            visibility = View.GONE
        }
    })
    animator.start()
}

/**
 * The "x" property is left plus translationX, so v is an absolute position in the parent's
 * coordinates, not an offset. onAnimationEnd also fires after a cancel, so onFinished runs in that
 * case too.
 */
fun View.slideX(v: Float, onFinished: () -> Unit) {
    val animator = ObjectAnimator.ofFloat(this, "x", v)
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            onFinished()
        }
    })
    animator.start()
}

/**
 * Same as slideX, on the vertical "y" property.
 */
fun View.slideY(v: Float, onFinished: () -> Unit) {
    val animator = ObjectAnimator.ofFloat(this, "y", v)
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            onFinished()
        }
    })
    animator.start()
}

/**
 * createCircularReveal is API 21+, and its use below is guarded by the runtime version check.
 */
@SuppressLint("NewApi")
fun View.circularReveal(backgroundColor: Int) {
    val showAndSetBackgroundColorFunction: () -> Unit = {
        setBackgroundColor(backgroundColor)
        visibility = View.VISIBLE
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Posting defers the work until after layout, so width and height hold real sizes.
        post {
            val cx = width / 2
            val cy = height / 2
            // The radius reaches the corners. For a 200×100 view, cx=100, cy=50 and the radius is
            // about 111.8.
            val finalRadius = Math.hypot(cx.toDouble(), cy.toDouble()).toFloat()
            try {
                ViewAnimationUtils.createCircularReveal(this, cx, cy, 0f, finalRadius).apply {
                    startDelay = 50
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            // Color and visibility are applied when the reveal starts, after the
                            // 50 ms delay, so the view appears as the circle grows.
                            showAndSetBackgroundColorFunction()
                        }
                    })
                }.start()
            } catch (e: Exception) {
                // On failure the view keeps its previous color and visibility.
                Log.e("Unable to perform circular reveal")
            }
        }
    } else {
        // Without circular reveal the view is simply shown at once.
        showAndSetBackgroundColorFunction()
    }
}

fun View.expandWidth(onFinished: () -> Unit) {
    // Measured as wide as the parent and as high as its content needs.
    measure(View.MeasureSpec.makeMeasureSpec((parent as View).width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    // With an EXACTLY width spec, the measured width is the parent's width.
    val targetW = measuredWidth
    layoutParams.width = 1
    visibility = View.VISIBLE
    val a = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // The width grows linearly with interpolated time, so a target of 300 gives 150 at
            // 0.5. The last frame switches to WRAP_CONTENT so later content changes still resize
            // the view.
            layoutParams.width = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetW * interpolatedTime).toInt()
            requestLayout()
        }

        override fun willChangeBounds(): Boolean = true
    }
    // The duration is 3 ms per dp. A 300 px target at density 2 is 150 dp, which gives 450 ms. A
    // zero width gives a zero duration.
    a.duration = (3 * (targetW / context.resources.displayMetrics.density)).toLong()
    // The no-argument Handler binds to the calling thread's Looper, so call this on the main
    // thread. The callback is timed, not tied to the animation's end, and it still runs if the
    // animation is cleared.
    android.os.Handler().postDelayed({ onFinished() }, a.duration)
    startAnimation(a)
}

fun View.collapseWidth(onFinished: () -> Unit) {
    // Starts from the last measured width, so the view should have been laid out.
    val initialW = measuredWidth
    val a = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == 1f) {
                visibility = View.GONE
            } else {
                // For 300 at 0.25 the width is 300 − 75 = 225. At 1 the view becomes GONE, and
                // layoutParams.width keeps the last shrunk value, which expandWidth resets before
                // growing.
                layoutParams.width = initialW - (initialW * interpolatedTime).toInt()
                requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean = true
    }
    a.duration = (3 * (initialW / context.resources.displayMetrics.density)).toLong()
    android.os.Handler().postDelayed({ onFinished() }, a.duration)
    startAnimation(a)
}

/**
 * Vertical counterpart of expandWidth. Measuring at the parent's exact width with an unspecified
 * height yields the height the content needs.
 */
fun View.expandHeight(onFinished: () -> Unit) {
    // Measured as wide as the parent and as high as its content needs.
    measure(View.MeasureSpec.makeMeasureSpec((parent as View).width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    val targetHeight = measuredHeight
    layoutParams.height = 1
    visibility = View.VISIBLE
    val a = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // A target of 400 gives a height of 100 at 0.25, and WRAP_CONTENT on the final frame.
            layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
            requestLayout()
        }

        override fun willChangeBounds(): Boolean = true
    }
    a.duration = (3 * (targetHeight / context.resources.displayMetrics.density)).toLong()
    android.os.Handler().postDelayed({ onFinished() }, a.duration)
    startAnimation(a)
}

fun View.collapseHeight(onFinished: () -> Unit) {
    // Starts from the last measured height. On the final frame the view is set GONE and the height
    // stays at its last shrunk value.
    val initialHeight = measuredHeight
    val a = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == 1f) {
                visibility = View.GONE
            } else {
                layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean = true
    }
    a.duration = (3 * (initialHeight / context.resources.displayMetrics.density)).toLong()
    android.os.Handler().postDelayed({ onFinished() }, a.duration)
    startAnimation(a)
}

/**
 * Searches only direct children and returns the first TextView found, or null if there is none.
 */
fun CollapsingToolbarLayout.getTitleView(): TextView? {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child is TextView) {
            return child
        }
    }
    return null
}

/**
 * Reaches private fields by their declared names through reflection. If either field is absent or
 * the value is not a TextPaint, the exception is printed and the title keeps its font.
 */
fun CollapsingToolbarLayout.setFont(font: Int) {
    try {

        val typeface = ResourcesCompat.getFont(context , font)
        // the collapsing title paint is private, so it is reached by reflection
        val collapsingTextHelper = javaClass.getDeclaredField("mCollapsingTextHelper")
        collapsingTextHelper.isAccessible = true
        val mCollapsingTextHelper = collapsingTextHelper.get(this)
        val expandedTextPaint = mCollapsingTextHelper.javaClass.getDeclaredField("mTextPaint")
        expandedTextPaint.isAccessible = true
        val mExpandedTextPaint = expandedTextPaint?.get(mCollapsingTextHelper) as TextPaint
        mExpandedTextPaint.typeface = typeface

    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun ViewGroup.setFont(font: Int, color: Int = 0) {
    try {
        // ResourcesCompat.getFont throws for an unknown font id, and that exception is caught
        // below. Only direct TextView children change. A color of 0 leaves the text colors
        // untouched, so fully transparent black cannot be set this way.
        val typeface = ResourcesCompat.getFont(context , font)
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is TextView){
                view.typeface = typeface
                if (color != 0) view.setTextColor(color)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Applies an already loaded Typeface to direct TextView children only, without recursing.
 */
fun ViewGroup.setFont(typeface: Typeface) {
    try {
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<TextView>().forEach { it.typeface = typeface }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Walks the whole subtree of v recursively. Each recursive call has its own try, so an exception
 * in one branch is swallowed there and its siblings are still processed.
 */
fun View.overrideFonts(typeface: Typeface, v: View) {
    try {
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                val child = v.getChildAt(i)
                overrideFonts(typeface, child)
            }
        } else if (v is TextView) {
            v.typeface = typeface
        }
    } catch (e: Exception) {
    }
}

/**
 * AppCompatResources inflates vector drawables on older API levels as well. Each call replaces all
 * four compound drawables, leaving the other sides null. pos must equal TOP, BOTTOM, START or END
 * exactly, and any other value, including LEFT or RIGHT, does nothing.
 */
fun TextView.setVectorDrawable(resId: Int, pos: Int) {
    val vd = AppCompatResources.getDrawable(context, resId)
    when (pos) {
        Gravity.TOP -> setCompoundDrawablesWithIntrinsicBounds(null, vd, null, null)
        Gravity.BOTTOM -> setCompoundDrawablesWithIntrinsicBounds(null, null, null, vd)
        Gravity.START -> {
            // For Arabic, START goes on the right side and END on the left, mirroring the layout
            // direction by hand.
            if (LangManager.Factory.get(context).lang == LangManager.Factory.LANGUAGE_ARABIC)
                setCompoundDrawablesWithIntrinsicBounds(null, null, vd, null)
            else
                setCompoundDrawablesWithIntrinsicBounds(vd,null,null,null)
        }
        Gravity.END -> {
            if (LangManager.Factory.get(context).lang == LangManager.Factory.LANGUAGE_ARABIC)
                setCompoundDrawablesWithIntrinsicBounds(vd,null,null,null)
            else
                setCompoundDrawablesWithIntrinsicBounds(null, null, vd,null)
        }
    }
}

/**
 * Values are in pixels. The cast throws if the view's layout params are not MarginLayoutParams.
 * Reassigning layoutParams requests a new layout so the margins take effect.
 */
fun View.setMarg(l: Int, t: Int, r: Int, b: Int) {
    val p = layoutParams as ViewGroup.MarginLayoutParams
    p.setMargins(l, t, r, b)
    layoutParams = p
}

/**
 * Replaces any click listener already set on the view. f receives no View argument.
 */
fun View.click(f: (() -> Unit)) = setOnClickListener { f() }
