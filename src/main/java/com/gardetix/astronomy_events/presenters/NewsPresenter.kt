/*
 * Shows a list of news items loaded through NewsController. NewsAdapter holds the same allNews
 * list the presenter owns, so the getNews callback updates the screen by replacing that list's
 * contents and notifying the adapter. An empty result shows the no-result layout instead and
 * leaves the list as it was.
 */
package com.gardetix.astronomy_events.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.gardetix.astronomy_events.MainActivity
import com.gardetix.astronomy_events.R
import com.gardetix.astronomy_events.base.BaseActivity
import com.gardetix.astronomy_events.cellHolder.NewsItemHolder
import com.gardetix.astronomy_events.ext.show
import com.gardetix.astronomy_events.presenters.base.BasePresenter
import com.gardetix.controllers.callbacks.NewsController
import com.gardetix.helpers.data.News

class NewsPresenter(val context: MainActivity, parent: ViewGroup) : BasePresenter() {
    /**
     * Shared by reference with NewsAdapter; the adapter reads it directly, so each change must be
     * followed by a notify call.
     */
    val allNews = ArrayList<News>()

    private val noresLay: LinearLayout
    private val noResult: LottieAnimationView
    private val mRecyclerView: RecyclerView

    var controller: NewsController

    init {
        setView(R.layout.news_view, parent, context)
        noresLay = view.findViewById(R.id.noresLay)
        // noResult is looked up inside noresLay, so it has to be a child of that layout.
        noResult = noresLay.findViewById(R.id.noResult)
        mRecyclerView = view.findViewById(R.id.mRecyclerView)


        //init controller
        controller = NewsController(mActivity)
        mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        // The adapter is attached to the still-empty list before getNews is called, so the screen
        // starts with no rows.
        mRecyclerView.adapter = NewsAdapter(mActivity, controller, allNews)


        controller.getNews {
            if (it.isEmpty()) {
                noresLay.show()
                //                show no news
            } else {
                //update news
                allNews.clear()
                allNews.addAll(it)
                mRecyclerView.adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Single-view-type adapter over the shared list; each NewsItemHolder is built from the
     * inflater, the parent and the controller, and binding only assigns the item at that position.
     */
    class NewsAdapter(
        val context: BaseActivity<*>, val controller: NewsController,
        private val list: ArrayList<News>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val inflater = LayoutInflater.from(parent.context)
            return NewsItemHolder(
                context,
                inflater, parent, controller
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as NewsItemHolder).news = list[position]
        }

        override fun getItemCount(): Int {
            return list.size
        }


    }


}
