/*
 * Shows a single-choice list dialog. The AnkoContext and Fragment overloads find a Context and
 * pass the call to the Context overload. That overload makes the builder through the caller's
 * factory, adds the optional title and the items, and shows the dialog at once.
 */
package com.gardetix.helpers.extintions.ankocommons.dialogs

import android.app.Fragment
import android.content.Context
import android.content.DialogInterface

import com.gardetix.helpers.extintions.ankocommons.AnkoContext

fun <D : DialogInterface> AnkoContext<*>.selector(
    factory: (Context) -> AlertBuilder<out D>,
    title: CharSequence? = null, items: List<CharSequence>,
    onClick: (dialog: DialogInterface, selectedItem: CharSequence, i: Int) -> Unit
) = ctx.selector(factory, title, items, onClick)

/**
 * This uses the host activity as the Context, so the fragment must be attached; a null activity
 * fails when it reaches the non-null Context receiver.
 */
fun <D : DialogInterface> Fragment.selector(
    factory: (Context) -> AlertBuilder<out D>,
    title: CharSequence? = null, items: List<CharSequence>,
    onClick: (dialog: DialogInterface, selectedItem: CharSequence, i: Int) -> Unit
) = activity.selector(factory, title, items, onClick)

fun <D : DialogInterface> Context.selector(
    factory: (Context) -> AlertBuilder<out D>,
    title: CharSequence? = null, items: List<CharSequence>,
    onClick: (dialog: DialogInterface, selectedItem: CharSequence, i: Int) -> Unit
) {
    val builder = factory(this)
    // A null title leaves the builder's title unset rather than setting an empty one.
    if (title != null) builder.setTitle(title)
    // The callback receives the dialog, the chosen text and an index.
    builder.items(items, onClick)
    builder.show()
}
