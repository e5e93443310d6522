/*
 * Shows short or long toasts from an AnkoContext, a Fragment or a Context, with the message given
 * as a string resource id or as literal text. Each function makes the Toast, shows it at once
 * through apply and returns it, so the caller can still keep or cancel it.
 */
package com.gardetix.helpers.extintions.ankocommons.dialogs

import android.app.Fragment
import android.content.Context
import android.widget.Toast

import com.gardetix.helpers.extintions.ankocommons.AnkoContext

/**
 * In the Int overloads, message is a string resource id that Toast.makeText resolves; a number
 * that is not a valid id fails inside makeText instead of showing as text.
 */
fun AnkoContext<*>.toast(message: Int) = Toast.makeText(ctx, message, Toast.LENGTH_SHORT).apply { show() }
/**
 * The Fragment overloads use the host activity as their Context, so they work only while the
 * fragment is attached.
 */
fun Fragment.toast(message: Int) = Toast.makeText(activity, message, Toast.LENGTH_SHORT).apply { show() }
fun Context.toast(message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun AnkoContext<*>.toast(message: CharSequence) = Toast.makeText(ctx, message, Toast.LENGTH_SHORT).apply { show() }
fun Fragment.toast(message: CharSequence) = Toast.makeText(activity, message, Toast.LENGTH_SHORT).apply { show() }
fun Context.toast(message: CharSequence) = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

/**
 * The longToast overloads differ from toast only in using LENGTH_LONG for the display time.
 */
fun AnkoContext<*>.longToast(message: Int) = Toast.makeText(ctx, message, Toast.LENGTH_LONG).apply { show() }
fun Fragment.longToast(message: Int) = Toast.makeText(activity, message, Toast.LENGTH_LONG).apply { show() }
fun Context.longToast(message: Int) = Toast.makeText(this, message, Toast.LENGTH_LONG).apply { show() }

fun AnkoContext<*>.longToast(message: CharSequence) = Toast.makeText(ctx, message, Toast.LENGTH_LONG).apply { show() }
fun Fragment.longToast(message: CharSequence) = Toast.makeText(activity, message, Toast.LENGTH_LONG).apply { show() }
fun Context.longToast(message: CharSequence) = Toast.makeText(this, message, Toast.LENGTH_LONG).apply { show() }
