package com.evdelix.controllers.callbacks

import com.evdelix.controllers.EventViewType
import com.evdelix.helpers.data.EventData

/**
 * Listener of EventController: loading starts, the grouped events are ready, loading ends.
 */
interface OnLoadEvent {
    fun showLoad()
    fun hideLoad()
    fun loadView(data: Map<String, List<EventData>>, type: EventViewType)
}
