/*
 * Sends license requests to a backend with Volley and reports each outcome through a one-method
 * callback. `insert` posts the email, order id and token to the insert function, and `validate`
 * posts only the email to the search function. Companion helpers handle both responses and errors,
 * and each helper calls the listener once with a flag and a message. A successful search also
 * writes the order id and license flags into `PurchaseManager` before the listener runs.
 */
package mic.app.gastosdiarios.server

import android.content.Context
import android.util.Log
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.VolleyLog
import com.android.volley.toolbox.JsonObjectRequest
import mic.app.gastosdiarios.utils.PurchaseManager
import org.json.JSONException
import org.json.JSONObject

class RequestLicense(val context: Context) :
    Services() {

    companion object {
        const val TAG = "REQUEST_LICENSE"
        /**
         * The URL ends with a function parameter, so appending `INSERT` or `SEARCH` selects the
         * server function.
         */
        const val URL = "https://backend.example/request_licenses.php?function="
        const val INSERT = "insert"
        const val SEARCH = "search"
        const val EMAIL = "email"
        const val VERSION = "version"
        const val STORE = "store"
        const val ORDER_ID = "order_id"
        const val TOKEN = "token"
        const val RECORD = "record"
        const val APK_LICENSE = "apk_license"
        const val MESSAGE = "message"

        private fun insertResponse(
            listener: OnFinishedListener,
            license: RequestLicense,
            obj: JSONObject
        ) {
            val success = license.success(obj)
            // The message key is read whether or not the insert succeeded, so the listener gets
            // the server's text in both cases.
            val message = license.getString(MESSAGE, obj)
            listener.finish(success, message)
            Log.i(TAG, obj.toString())
        }

        private fun insertError(listener: OnFinishedListener, err: VolleyError) {
            VolleyLog.d(TAG, err.message)
            // A null error message becomes "Unknown error" because the listener needs a non-null
            // String.
            val message = err.message ?: "Unknown error"
            Log.e(TAG, message)
            listener.finish(false, err.message ?: "Unknown error")
        }

        private fun validateResponse(
            license: RequestLicense,
            listener: OnFinishedListener,
            obj: JSONObject?
        ) {
            if (license.success(obj)) {
                // Flags are stored before the listener is called, so the callback already sees the
                // updated `PurchaseManager`.
                license.updateLicense(obj!!)
                val found = license.found(obj)
                // The reported flag is whether a license was found, not whether the request
                // worked. A successful search with no record reports false with an empty message.
                listener.finish(found, "")
            } else {
                val message = license.getString(MESSAGE, obj)
                listener.finish(false, message)
            }
        }

        private fun validateError(listener: OnFinishedListener, err: VolleyError) {
            VolleyLog.d(TAG, err.message)
            val message = err.message ?: "Unknown error"
            Log.e(TAG, message)
            listener.finish(false, err.message ?: "Unknown error")
        }
    }

    fun interface OnFinishedListener {
        fun finish(success: Boolean, message: String)
    }

    /**
     * `VERSION` is the string "3", `STORE` is 1 and `APK_LICENSE` is 0. `org.json` removes a key
     * put with null, so a null `orderId` leaves `order_id` out of the body.
     */
    private fun getParamsInsert(email: String, orderId: String?, token: String): JSONObject {
        val parameters = JSONObject()
        try {
            parameters
                .put(EMAIL, email)
                .put(VERSION, "3")
                .put(ORDER_ID, orderId)
                .put(TOKEN, token)
                .put(STORE, 1)
                .put(APK_LICENSE, 0)
        } catch (e: JSONException) {
            // On failure the partly filled object is still returned and sent.
            Log.e(TAG, "Failed to get params: " + e.message)
        }
        return parameters
    }

    private fun getParamsSearch(email: String): JSONObject {
        val parameters = JSONObject()
        try {
            parameters
                .put(EMAIL, email)
                .put(VERSION, "3")
        } catch (e: JSONException) {
            Log.e(TAG, "Failed to get params: " + e.message)
        }
        return parameters
    }

    /**
     * A missing or non-object record gives an empty object, so the later reads find no keys.
     */
    private fun getRecord(response: JSONObject): JSONObject {
        return try {
            response.getJSONObject(RECORD)
        } catch (e: JSONException) {
            Log.e(TAG, "getRecord(): ", e)
            JSONObject()
        }
    }

    // Stores the order id and license flags of the server response in the purchase manager
    private fun updateLicense(response: JSONObject) {
        Log.i(TAG, "updateLicense()")
        // These defaults apply when no license is found, so the order id is cleared and
        // `apkLicense` ends false.
        var orderId = ""
        var apkLicense = 0
        if (found(response)) {
            Log.i(TAG, "License found!")
            val record = getRecord(
                response
            )
            orderId = getString(ORDER_ID, record)
            apkLicense = getInt(APK_LICENSE, record)
        } else {
            Log.i(TAG, "License not found!")
        }
        val purchaseManager = PurchaseManager(
            context
        )
        purchaseManager.orderId = orderId
        // For example, found with `apk_license` 1 gives license true and `apkLicense` true; not
        // found gives an order id of "", license false and `apkLicense` false.
        purchaseManager.license = found(response)
        // Only the value 1 counts; 0 or any other number sets `apkLicense` to false.
        if (apkLicense == 1) {
            Log.i(TAG, "APK License is valid!")
            purchaseManager.apkLicense = true
        } else {
            Log.i(TAG, "License with order id and token!")
            purchaseManager.apkLicense = false
        }
    }

    fun insert(
        email: String,
        orderId: String?,
        token: String,
        listener: OnFinishedListener
    ) {
        // Creating request for server
        Log.i(TAG, "insert()")
        val jsonObjRequest = JsonObjectRequest(
            Request.Method.POST,
            URL + INSERT, getParamsInsert(
                email, orderId, token
            ), Response.Listener<JSONObject> { obj: JSONObject ->
                insertResponse(
                    listener, this, obj
                )
            },
            Response.ErrorListener
            { err: VolleyError -> insertError(listener, err) }
        )
        // Queues the request and returns at once; the result arrives later through the listener.
        sendRequest(jsonObjRequest)
    }

    fun validate(email: String, listener: OnFinishedListener) {
        // Creating request for server
        Log.i(TAG, "validate()")
        val jsonObjRequest = JsonObjectRequest(
            Request.Method.POST,
            URL + SEARCH,
            getParamsSearch(email),
            Response.Listener<JSONObject> { obj: JSONObject? ->
                validateResponse(
                    this, listener, obj
                )
            },
            Response.ErrorListener { err: VolleyError -> validateError(listener, err) }
        )
        // Results reach the caller only through the listener, never as a return value.
        sendRequest(jsonObjRequest)
    }
}
