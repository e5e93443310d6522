/*
 * Fetches the news for the current language and always answers through the callback exactly once:
 * with the server's list, or with an empty list when the body is null or the call fails.
 */
package com.evdelix.models.models

import android.content.Context

import com.app.shfaa.Api.RetrofitCallBack
import com.evdelix.helpers.data.News
import com.evdelix.helpers.managers.LangManager
import com.evdelix.models.api.Api

import retrofit2.Call

class NewsModel(val mContext: Context){
    fun getNews(f:(ArrayList<News>)->Unit){
        // The server takes a language code: "2" for Arabic, "1" for any other language.
        val lang =if(LangManager.get(mContext).lang==LangManager.LANGUAGE_ARABIC)"2" else "1"
        Api.get(mContext).getNews(lang).enqueue(object : RetrofitCallBack<ArrayList<News>>() {
            override fun onSuccess(call: Call<ArrayList<News>>, response: ArrayList<News>?) {
                if (response!=null){
                    f.invoke(response)
                }else{
                    f.invoke(ArrayList())
                }
            }

            override fun onFailure(call: Call<ArrayList<News>>, t: Throwable) {
                super.onFailure(call, t)
                f.invoke(ArrayList())
            }
        })
    }

}
