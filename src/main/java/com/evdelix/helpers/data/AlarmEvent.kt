package com.evdelix.helpers.data

/**
 * An event with its category's alarm setting, as the alarms read it.
 */
data class AlarmEvent(
    val eventID: Int,
    val eventName: String?,
    val eventCategoryID: Int,
    val date: String,
    val displayFormat: String,
    val eventSubCategoryID: String?,
    val timemille: Long,
    val isSounded: Int,
    val category: Category?
)
