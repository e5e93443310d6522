/*
 * Base Retrofit callback that routes each HTTP response by its status code. The constants for the
 * listed error codes go to onFailure with a Throwable named after the code, CODE_401 goes to
 * onUnauthorized, CODE_404 and CODE_409 go to onNotFound, and any other code goes to onSuccess
 * with the parsed body.
 */
package com.app.shfaa.Api

import com.app.sdeq.api.HttpStatusCodes
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class RetrofitCallBack<T> : Callback<T>{

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // Built for every response but used only on the onFailure branch; its message comes from
        // HttpStatusCodes.getName.
        val throwable = Throwable(HttpStatusCodes.getName(response.code()))
        when(response.code()){
            HttpStatusCodes.CODE_400, HttpStatusCodes.CODE_402, HttpStatusCodes.CODE_403,
            HttpStatusCodes.CODE_405, HttpStatusCodes.CODE_406, HttpStatusCodes.CODE_407,
            HttpStatusCodes.CODE_408, HttpStatusCodes.CODE_410, HttpStatusCodes.CODE_411,
            HttpStatusCodes.CODE_412, HttpStatusCodes.CODE_413, HttpStatusCodes.CODE_414,
            HttpStatusCodes.CODE_415, HttpStatusCodes.CODE_416, HttpStatusCodes.CODE_417, HttpStatusCodes.CODE_500,
            HttpStatusCodes.CODE_501, HttpStatusCodes.CODE_502, HttpStatusCodes.CODE_503,
            HttpStatusCodes.CODE_504, HttpStatusCodes.CODE_505 -> {
                onFailure(call,throwable)
            }
            HttpStatusCodes.CODE_401 -> {
                onUnauthorized(call,response)
            }
            HttpStatusCodes.CODE_404, HttpStatusCodes.CODE_409 -> {
                onNotFound(call,response)
            }
            else ->{
                // Retrofit's body() is null for non-2xx codes, so an error code missing from the
                // lists above arrives here with a null body.
                onSuccess(call,response.body())
            }
        }
    }

    /**
     * Reached both for Retrofit's own network or parsing failures and for the error codes routed
     * above.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        t.printStackTrace()
    }

    abstract fun onSuccess(call: Call<T>, response: T?)

    fun onUnauthorized(call: Call<T>, response: Response<T>) {

    }

    fun onNotFound(call: Call<T>, response: Response<T>) {

    }
}
