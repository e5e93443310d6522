/*
 * Shows one news item's title in a RecyclerView row and opens it through WebActivity when the row
 * is tapped; assigning news is what refreshes both the text and the click listener.
 */
package com.evdelix.AstronomyEvents.cellHolder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdelix.AstronomyEvents.R
import com.evdelix.AstronomyEvents.WebActivity
import com.evdelix.AstronomyEvents.base.BaseActivity
import com.evdelix.controllers.callbacks.NewsController
import com.evdelix.helpers.data.News

class NewsItemHolder(val mContext: BaseActivity,inflater: LayoutInflater, parent: ViewGroup, val controller: NewsController) : RecyclerView.ViewHolder(inflater.inflate(R.layout.news_item, parent, false)) {
    val newsText: TextView = itemView.findViewById(com.gardetix.AstronomyEvents.R.id.newsText)
    var news: News? = null
        set(value) {
            field = value
            updateIU()
        }

    private fun updateIU() {
        newsText.text = news?.title
        // The listener reads news at click time, so it uses whichever item was assigned last, even
        // null.
        itemView.setOnClickListener {
            WebActivity.navigateNews(mContext, news)
        }
    }
}
