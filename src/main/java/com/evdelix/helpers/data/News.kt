package com.evdelix.helpers.data

data class News(val id: Int = 0, val title: String? = null)
