/*
 * Builds the alarm screen: inflates alarm_view, lists categories in a RecyclerView and fills them
 * from AlarmController. The presenter and its CatAdapter share one mAllcats list, so the getCats
 * callback refills that list in place and notifies the adapter instead of replacing it. Each row
 * is an ItemAlarmHolder given the same controller.
 */
package com.evdelix.AstronomyEvents.presenters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdelix.AstronomyEvents.R
import com.evdelix.AstronomyEvents.base.BaseActivity
import com.evdelix.AstronomyEvents.cellHolder.ItemAlarmHolder
import com.evdelix.AstronomyEvents.presenters.base.BasePresenter
import com.evdelix.controllers.AlarmController
import com.evdelix.helpers.data.Category

class AlarmViewPresenter(val context: BaseActivity, parent: ViewGroup) : BasePresenter() {
    val alarmController = AlarmController(context)
    private val mRecyclerView: RecyclerView
     var mAllcats = ArrayList<Category>()

    init {
        setView(R.layout.alarm_view, parent, context)
        mRecyclerView = view.findViewById(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter starts on the still empty list, so no rows show until getCats answers.
        mRecyclerView.adapter = CatAdapter(context, alarmController, mAllcats)
        alarmController.getCats {
            // Clearing first keeps a repeated callback from duplicating categories.
            mAllcats.clear()
            mAllcats.addAll(it)
            (mRecyclerView.adapter as CatAdapter).notifyDataSetChanged() }
    }

    class CatAdapter(val context: BaseActivity, val alarmController: AlarmController, private val list: ArrayList<Category>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ItemAlarmHolder(context, inflater, parent, alarmController)
        }

        /**
         * Every holder comes from onCreateViewHolder, so this cast to ItemAlarmHolder holds.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cellHolder = holder as ItemAlarmHolder
            cellHolder.category = list[position]
        }

        override fun getItemCount(): Int {
            return list.size
        }

    }
}
