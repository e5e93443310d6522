/*
 * Selects which key EventController groups events by.
 */
package com.evdelix.controllers

enum class EventViewType {
    BY_DAY,BY_MONTH,BY_CAT
}
