/*
 * Inflates the news layout into the given parent, wires a vertical list to a news controller, and
 * fills it when news arrives. Construction order matters: the layout is set first, the views are
 * looked up, then the adapter is attached and the controller is asked for news, whose result
 * either reveals the no-results layout or replaces the list contents.
 */
package com.evdelix.AstronomyEvents.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.evdelix.AstronomyEvents.R
import com.evdelix.AstronomyEvents.base.BaseActivity
import com.evdelix.AstronomyEvents.cellHolder.NewsItemHolder
import com.evdelix.AstronomyEvents.ext.show
import com.evdelix.AstronomyEvents.presenters.base.BasePresenter
import com.evdelix.controllers.callbacks.NewsController
import com.evdelix.helpers.data.News

class NewsPresenter(val context: BaseActivity, parent: ViewGroup) : BasePresenter(){
    /**
     * The adapter reads this same list, so it is refilled in place rather than replaced.
     */
    val allNews = ArrayList<News>()

    /**
     * Initializers run top to bottom, so setView must come before the findViewById lookups below
     * or view has nothing to search.
     */
    init {
        setView(R.layout.news_view, parent, context)
    }

    private val noresLay = view.findViewById<LinearLayout>(R.id.noresLay)
    private val noResult = noresLay.findViewById<LottieAnimationView>(R.id.noResult)
    private val mRecyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)

    var controller = NewsController(mActivity)

    init {
        mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mRecyclerView.adapter = NewsAdapter(mActivity, controller, allNews)

        controller.getNews {
            // An empty result shows the no-results layout and leaves any rows already in the list
            // untouched.
            if (it.isEmpty()) {
                noresLay.show()
            } else {
                allNews.clear()
                allNews.addAll(it)
                // Needed because the adapter is not told of changes made directly to its list.
                mRecyclerView.adapter!!.notifyDataSetChanged()
            }
        }
    }

    class NewsAdapter (val context: BaseActivity, val controller: NewsController, private val list: ArrayList<News>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return NewsItemHolder(context, LayoutInflater.from(parent.context), parent, controller)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as NewsItemHolder).news = list[position]
        }

        override fun getItemCount() = list.size
    }
}
