package com.evdelix.helpers.data

/**
 * A category of events with its alarm setting. The server sends categoryID, nameEn, nameAr and
 * imageName; name is the one in the app's language.
 */
data class Category(
    val categoryID: Int = 0,
    val nameEn: String = "",
    val nameAr: String = "",
    val imageName: String = "",
    var hoursBefore: Int = 0,
    var isAlarm: Boolean = false,
    val name: String = ""
)
