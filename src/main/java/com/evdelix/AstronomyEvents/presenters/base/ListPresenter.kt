/*
 * Presenter for a list screen that inflates the event layout and shows items in a vertical
 * RecyclerView, switching to a looping no-result animation when handed an empty list. setAdapter
 * must be called before swapData receives a non-empty list, because the adapter is lateinit and is
 * notified there.
 */
package com.evdelix.AstronomyEvents.presenters.base

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.evdelix.AstronomyEvents.R
import com.evdelix.AstronomyEvents.base.BaseActivity

class ListPresenter(context: BaseActivity, parent: ViewGroup?) :
    BasePresenter() {
    private val mRecyclerView: RecyclerView
    private val noResult: LottieAnimationView
    private val noresLay: View
    private lateinit var adapter: RecyclerView.Adapter<*>
    val data = arrayListOf<Any>()

    init {
        this.setView(R.layout.event_view, parent, context)
        mRecyclerView = view.findViewById(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        noResult = view.findViewById(R.id.noResult)
        noresLay = view.findViewById(R.id.noresLay)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        this.adapter = adapter
        mRecyclerView.adapter = adapter
    }

    fun swapData(data: ArrayList<*>) {
        // An empty list only reveals the no-result layout; data keeps its previous contents and
        // the adapter is not notified.
        if (data.isEmpty()) {
            noresLay.visibility = View.VISIBLE
            noResult.playAnimation()
            noResult.repeatCount = LottieDrawable.INFINITE
        } else {
            noresLay.visibility = View.GONE
            this.data.clear()
            this.data.addAll(data)
            adapter.notifyDataSetChanged()
        }
    }
}
