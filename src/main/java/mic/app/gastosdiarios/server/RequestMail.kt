package mic.app.gastosdiarios.server

import com.android.volley.NetworkResponse

/**
 * A mail sent through the app's server.
 */
class RequestMail : Services() {

    /**
     * Any 2xx status is success, anything else is failure. A response without a body gives an
     * empty text.
     */
    companion object {
        // sent when the server answers 2xx; the listener gets the server's text
        @JvmStatic
        fun onMailResponse(mail: RequestMail, listener: OnFinished, response: NetworkResponse) =
            listener.onFinish(response.statusCode in 200..299, String(response.data ?: ByteArray(0)))
    }
}
