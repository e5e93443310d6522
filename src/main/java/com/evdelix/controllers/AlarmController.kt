/*
 * Thin controller over AlarmModel that hands category settings and alarm events to callbacks. Each
 * getter calls its callback synchronously with the model's return value, while updateCat passes
 * onDone on to the model.
 */
package com.evdelix.controllers

import android.content.Context

import com.evdelix.helpers.data.AlarmEvent
import com.evdelix.helpers.data.Category
import com.evdelix.models.models.AlarmModel

class AlarmController(mContext: Context) {
    val model = AlarmModel(mContext)
    fun getCats(f: (ArrayList<Category>) -> Unit) = f(model.getcats())

    fun updateCat(cat: Category, onDone: (Boolean) -> Unit) = model.updateSetting(cat, onDone)

    fun getEventAlarm(id: Int, f: (AlarmEvent?) -> Unit) = f(model.getAlarmEvent(id))
    fun getNextEventAlarm(f: (AlarmEvent?) -> Unit) = f(model.getNextAlarmEvent())
}
