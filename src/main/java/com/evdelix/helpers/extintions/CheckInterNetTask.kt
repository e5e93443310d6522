package com.evdelix.helpers.extintions

import android.os.AsyncTask
import com.evdelix.helpers.Utils

/**
 * Runs Utils.isInternetAvailable on the AsyncTask background thread and passes the Boolean to
 * innerFun in onPostExecute, on the main thread.
 */
class CheckInterNetTask(val innerFun: (Boolean) -> Unit) : AsyncTask<Unit,Unit,Boolean>() {

    override fun doInBackground(vararg p0: Unit?): Boolean {
        return Utils.isInternetAvailable()
    }

    override fun onPostExecute(result: Boolean) {
        super.onPostExecute(result)
        innerFun(result)
    }
}
