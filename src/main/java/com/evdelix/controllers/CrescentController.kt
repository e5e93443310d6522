/*
 * Passes crescent year lists and HTML lookups through to CrescentModel.
 */
package com.evdelix.controllers

import android.content.Context

import com.evdelix.models.models.CrescentModel

object CrescentController {
     fun getYears(context: Context, f: (ArrayList<String>, ArrayList<String>) -> Unit) = CrescentModel.getYears(context) {
          val _list = it.map { i -> i.year }
          // Returns the full years plus a parallel list of their last two characters, so a
          // four-digit year keeps only its final two digits at the same index.
          f(_list.toCollection(ArrayList()), _list.map { i -> i.takeLast(2) }.toCollection(ArrayList()))
     }

     fun getHtmlFile(context:Context, month: String, year: String, f: (String) -> Unit) =
             CrescentModel.getHtmlFile(context, month, year, f)
}
