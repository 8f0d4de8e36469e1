/*
 * Turns an exchange-rate JSON answer, or a Volley error, into one OnFinished call with a success
 * flag, the rate and a message.
 */
package mic.app.gastosdiarios.server

import com.android.volley.VolleyError
import org.json.JSONObject

/**
 * The exchange rate of a currency, from an answer `{"rates": {"EUR": 0.92, ...}}`.
 */
class RequestExchangeRate {

    fun interface OnFinished {
        fun onFinished(success: Boolean, rate: Double, message: String)
    }

    companion object {
        @JvmStatic
        fun onRateResponse(isoCode: String, listener: OnFinished, response: JSONObject) {
            // A missing or non-object "rates" gives null here and leads to the failure branch.
            val rates = response.optJSONObject("rates")
            if (rates != null && rates.has(isoCode)) {
                listener.onFinished(true, rates.getDouble(isoCode), "")
            } else {
                // The message is the answer's "message" field or, if there is none, the ISO code
                // itself: asking for "USD" with only "EUR" in rates gives (false, 0.0, "USD").
                listener.onFinished(false, 0.0, response.optString("message", isoCode))
            }
        }

        /**
         * Uses the error's message, or its toString() when the message is null.
         */
        @JvmStatic
        fun handleErrorResponse(listener: OnFinished, error: VolleyError) =
            listener.onFinished(false, 0.0, error.message ?: error.toString())
    }
}
