/*
 * Declares start and end hooks that bracket an API call.
 */
package com.evdelix.models.api

interface CallApi {
    public fun onStart()
    public fun onEnd()
}
