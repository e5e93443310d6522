/*
 * Fetches the list of years and a monthly HTML page from the remote Api and delivers each result
 * through a callback once the Retrofit call completes. Failures are turned into fallback values,
 * an empty list or the text "null", so both paths shown end by calling f.
 */
package com.evdelix.models.models

import android.content.Context

import com.app.shfaa.Api.RetrofitCallBack
import com.evdelix.helpers.data.Year
import com.evdelix.helpers.managers.LangManager
import com.evdelix.models.api.Api

import okhttp3.ResponseBody

import retrofit2.Call

object CrescentModel {

    fun getYears(context: Context, f: ((ArrayList<Year>) -> Unit)) {
        val call = Api.get(context).getYears()

        call.enqueue(object : RetrofitCallBack<ArrayList<Year>>(){
            override fun onSuccess(call: Call<ArrayList<Year>>, response: ArrayList<Year>?) {
                // A null body is passed on as an empty list rather than null.
                if (response!=null)
                    f(response)
                else
                    f(ArrayList())
            }

            override fun onFailure(call: Call<ArrayList<Year>>, t: Throwable) {
                super.onFailure(call, t)
                f(ArrayList())
            }
        })
    }
    fun getHtmlFile(context: Context, month:String, year:String, f:((String) -> Unit)) {
        // Builds the name from the month's first three characters and the year's last two, e.g.
        // month "Abcdef" and year "12345" give "Abc45.html"; a month shorter than three characters
        // is used whole.
        val fileName = "${month.take(3)}${year.takeLast(2)}.html"
        val call = Api.get(context).getHtmlPage(fileName,LangManager.get(context).lang)

        call.enqueue(object : RetrofitCallBack<ResponseBody>(){
            override fun onSuccess(call: Call<ResponseBody>, response: ResponseBody?) {
                // A missing body gives null.toString(), which is the text "null", the same value
                // the failure path passes.
                f(response?.string().toString())
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(call, t)
                f("null")
            }
        })
    }
}
