package com.evdelix.controllers.callbacks

import android.content.Context

import com.evdelix.helpers.data.News
import com.evdelix.models.models.NewsModel

class NewsController(mContext: Context) {
    val model = NewsModel(mContext)
    fun getNews(f: (ArrayList<News>) -> Unit) = model.getNews(f)
}
