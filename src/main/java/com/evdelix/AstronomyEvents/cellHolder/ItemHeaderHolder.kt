/*
 * Holds the title text, arrow image and root frame of one header row in a RecyclerView, found once
 * by id so binding code can reach them without repeated lookups.
 */
package com.evdelix.AstronomyEvents.cellHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdelix.AstronomyEvents.R

class ItemHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
    var header: TextView = view.findViewById(R.id.header)
        internal set
    internal var imgArrow: ImageView = view.findViewById(R.id.imgArrow)
    internal var rootView: FrameLayout = view.findViewById(R.id.rootView)

    /**
     * Inflates item_header without attaching it to the parent, since RecyclerView attaches item
     * views itself.
     */
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(inflater.inflate(R.layout.item_header, parent, false))
}
