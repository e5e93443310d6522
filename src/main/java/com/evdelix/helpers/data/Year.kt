package com.evdelix.helpers.data

data class Year(val year: String = "")
