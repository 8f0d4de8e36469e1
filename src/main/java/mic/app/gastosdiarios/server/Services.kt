package mic.app.gastosdiarios.server

import com.android.volley.Request
import mic.app.gastosdiarios.MainApplication
import org.json.JSONObject

/**
 * Base of the app's server requests: reads the fields of the server's JSON answers, where 1 means
 * yes, and sends the requests through the application's queue.
 */
open class Services {

    interface OnFinished {
        fun onFinish(success: Boolean?, message: String)
    }

    // data: the backup downloaded
    interface OnDownloadFinished {
        fun onDownloadFinished(success: Boolean, data: String)
    }

    interface OnBackupFinished {
        fun onBackupFinished(success: Boolean, message: String)
    }

    // files: the names of the backups found
    interface OnSearchFinished {
        fun onSearchFinished(success: Boolean, files: List<String>)
    }

    /**
     * Only the integer 1 counts. A null object or a missing key gives false, since the comparison
     * then sees null or 0.
     */
    fun success(obj: JSONObject?): Boolean = obj?.optInt(SUCCESS) == 1

    fun found(obj: JSONObject): Boolean = obj.optInt(FOUND) == 1

    /**
     * A null object and a missing key both give an empty string.
     */
    fun getString(key: String, obj: JSONObject?): String = obj?.optString(key) ?: ""

    fun getInt(key: String, obj: JSONObject): Int = obj.optInt(key)

    fun sendRequest(request: Request<*>) {
        // Throws if MainApplication.instance is null, so requests go out only after the
        // Application has been created.
        MainApplication.instance!!.addToRequestQueue(request)
    }

    companion object {
        private const val SUCCESS = "success"
        private const val FOUND = "found"
    }
}
