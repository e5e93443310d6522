package com.evdelix.helpers.data

/**
 * An event as the list shows it, with the day and month keys it is grouped by.
 */
data class EventData(
    val eventID: Int,
    val eventName: String?,
    val eventCategoryID: Int,
    val date: String,
    val displayFormat: String?,
    val eventSubCategoryID: String?,
    val categoryName: String,
    val timemille: Long,
    val imageName: String,
    val month: String,
    val day: String
)
