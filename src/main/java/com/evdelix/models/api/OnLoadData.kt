/*
 * Declares start and end hooks that bracket a data load.
 */
package com.evdelix.models.api

interface OnLoadData {
    public fun onStart()
    public fun onEnd()
}
