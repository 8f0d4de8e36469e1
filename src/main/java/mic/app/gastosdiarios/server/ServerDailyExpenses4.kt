package mic.app.gastosdiarios.server

import android.util.Log
import com.android.volley.VolleyError
import org.json.JSONObject

/**
 * The app's server: answers about the user as `{"success", "state", "message", "value", "other_value"}`.
 */
class ServerDailyExpenses4 {

    interface OnResponseUser {
        fun onResponse(success: Boolean, state: Boolean, message: String, value: Int, otherValue: Int)
    }

    interface OnResponseServer {
        fun onResponse(active: Boolean, message: String)
    }

    companion object {
        private const val TAG = "SERVER_DAILY_EXPENSES"

        @JvmStatic
        fun onUserResponse(server: ServerDailyExpenses4, listener: OnResponseUser, response: JSONObject) {
            // Missing fields take the optX defaults of false, an empty string and 0. So an empty
            // object reads as a failed answer instead of throwing.
            listener.onResponse(
                response.optBoolean("success"), response.optBoolean("state"), response.optString("message"),
                response.optInt("value"), response.optInt("other_value")
            )
        }

        // the request sent goes to the log, the error to the listener
        @JvmStatic
        fun onUserError(request: JSONObject, listener: OnResponseUser, error: VolleyError) {
            // Passing the throwable to Log.e keeps its stack trace. The listener gets zeros for
            // both values and a message that is never null.
            Log.e(TAG, "onUserError(): $request", error)
            listener.onResponse(false, false, error.message ?: error.toString(), 0, 0)
        }
    }
}
