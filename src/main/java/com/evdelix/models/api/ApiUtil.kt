/*
 * Extensions that enqueue a Retrofit call and report its outcome to one lambda. Callit reports
 * (body, true) on success and (null, false) on failure through a RetrofitCallBack subclass.
 * CallitCode also passes the HTTP status, counting only 200 as success.
 */
package com.evdelix.models.api

import com.app.sdeq.api.HttpStatusCodes
import com.app.shfaa.Api.RetrofitCallBack

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun <T, U> Call<T>.Callit(f: (T?, Boolean) -> U): Unit {
    this.enqueue(object : RetrofitCallBack<T>() {
        override fun onSuccess(call: Call<T>, response: T?) {
            f(response, true)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            super.onFailure(call, t)
            f(null, false)
        }
    })
}

fun <T, U> Call<T>.CallitCode(
    f: (T?, Boolean, Int) -> U
) {
    this.enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>?, t: Throwable?) {
            // -1 marks a failure with no HTTP status.
            f(null, false, -1)
        }

        override fun onResponse(call: Call<T>?, response: Response<T>?) {
            // A null response falls back to HttpStatusCodes.CODE_1992; a 204 reaches f with false.
            val code = response?.code() ?: HttpStatusCodes.CODE_1992

            when (code) {
                200 -> {
                    f(response?.body(), true, code)
                }
                else -> {
                    f(response?.body(), false, code)
                }
            }
        }


    })
}
