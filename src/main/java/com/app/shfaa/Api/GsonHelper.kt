/*
 * Turns an alternating key, value argument list into a map, printing each entry and logging how
 * long the build took.
 */
package com.app.shfaa.Api

import android.util.Log

object GsonHelper {

    fun getJsonMap(vararg values:Any) : Map<Any,Any>{
        val currentTimeMillis = System.currentTimeMillis()
        val map = HashMap<Any,Any>()
        if (values.size % 2 != 0){
            throw IllegalArgumentException("values must be even")
        }
        var i = 0
        while (i<values.size){
            // A repeated key keeps its last value, so ("a", 1, "a", 2) gives {a=2}.
            map[values[i]] = values[i + 1]
            i+=2
        }
        map.forEach { (key, value) ->
            println("$key : $value")
        }
        Log.e("getJsonMapTime","${System.currentTimeMillis() - currentTimeMillis} ")
        return map
    }
}
