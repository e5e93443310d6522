package com.evdelix.helpers.data

/**
 * An event as the server sends it; date is "dd-MM-yyyy HH:mm" in GMT and a displayFormat of "xx"
 * means the event has no time. categoryName, timemille and imageName come from the database.
 */
data class Event(
    val eventID: Int = 0,
    val eventName: String? = null,
    val eventCategoryID: Int = 0,
    val date: String = "",
    val displayFormat: String? = null,
    val eventSubCategoryID: String? = null,
    val categoryName: String? = null,
    val timemille: Long = 0,
    val imageName: String? = null
)
