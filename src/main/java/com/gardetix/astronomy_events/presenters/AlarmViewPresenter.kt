/*
 * Shows alarm categories in a vertical RecyclerView. The presenter inflates its layout and
 * attaches a CatAdapter that holds the same mAllcats list object. It then asks AlarmController for
 * the categories. The callback replaces the list's contents in place and notifies the adapter, so
 * the adapter always reads the current data. Each row is an ItemAlarmHolder bound to the category
 * at its position.
 */
package com.gardetix.astronomy_events.presenters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardetix.astronomy_events.R
import com.gardetix.astronomy_events.base.BaseActivity
import com.gardetix.astronomy_events.cellHolder.ItemAlarmHolder
import com.gardetix.astronomy_events.presenters.base.BasePresenter
import com.gardetix.controllers.AlarmController
import com.gardetix.helpers.data.Category

class AlarmViewPresenter(val context: BaseActivity<*>, parent: ViewGroup) : BasePresenter() {


    var mAllcats: ArrayList<Category> = arrayListOf()

    val alarmController: AlarmController = AlarmController(context)


    private val mRecyclerView: RecyclerView

    init {
        setView(LayoutInflater.from(context).inflate(R.layout.alarm_view, parent, false))

        setView<View>(R.layout.alarm_view, parent, context)

        mRecyclerView = view.findViewById(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = CatAdapter(context, alarmController, mAllcats)

        fun getCats() =
                alarmController.getCats {
                    // Clearing before adding keeps the list free of duplicates when the categories
                    // arrive again.
                    mAllcats.clear()
                    mAllcats.addAll(it)
                    (mRecyclerView.adapter as CatAdapter).notifyDataSetChanged()

                }

        getCats()
    }

    class CatAdapter(val context: BaseActivity<*>, val alarmController: AlarmController, private val list: ArrayList<Category>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Each holder gets the same controller instance the presenter uses.
            return ItemAlarmHolder(context, inflater, parent, alarmController)
        }

        /**
         * The cast back to ItemAlarmHolder holds because onCreateViewHolder only creates that
         * type.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ItemAlarmHolder).setCategory(list[position])
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }
}
