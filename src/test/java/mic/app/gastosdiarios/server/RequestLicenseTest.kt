/*
 * Robolectric tests of RequestLicense's validate and insert calls over a Volley RequestQueue. The
 * queue's HTTP stack records each request's URL and JSON body, and replies with the JSON in
 * answer, or throws an IOException when answer is empty. Before each test the queue is set into
 * MainApplication's private mRequestQueue by reflection and started, and after each test it is
 * stopped. finish waits with idleUntil for the listener's success flag and message. Each test
 * checks that pair, the request sent and what PurchaseManager reads back.
 */
package mic.app.gastosdiarios.server

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HttpResponse
import com.android.volley.toolbox.NoCache
import mic.app.gastosdiarios.MainApplication
import mic.app.gastosdiarios.idleUntil
import mic.app.gastosdiarios.utils.PurchaseManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException

// the licence server's answers come from a stand-in HTTP stack under the app's request queue
@RunWith(RobolectricTestRunner::class)
class RequestLicenseTest {

    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val purchaseManager = PurchaseManager(app)
    /**
     * Every request the stack received, in order. The tests call single() on it, so a call that
     * sends no request, or more than one, fails there.
     */
    private val sent = mutableListOf<Pair<String, JSONObject>>()
    private var answer = ""
    private val queue = RequestQueue(NoCache(), BasicNetwork(object : BaseHttpStack() {
        override fun executeRequest(request: Request<*>, headers: Map<String, String>): HttpResponse {
            sent += request.url to JSONObject(String(request.body))
            if (answer.isEmpty()) throw IOException("server unreachable")
            return HttpResponse(200, emptyList(), answer.toByteArray())
        }
    }))

    @Before
    fun useQueue() {
        // The field is found by its name, so renaming mRequestQueue in MainApplication makes every
        // test here fail with NoSuchFieldException.
        MainApplication::class.java.getDeclaredField("mRequestQueue").apply { isAccessible = true }.set(app, queue)
        queue.start()
    }

    @After
    fun stopQueue() = queue.stop()

    private fun finish(call: (RequestLicense.OnFinishedListener) -> Unit): Pair<Boolean, String> {
        var result: Pair<Boolean, String>? = null
        call { success, message -> result = success to message }
        // result is set only inside the listener; the !! below turns an answer that never came
        // into a NullPointerException.
        idleUntil { result != null }
        return result!!
    }

    @Test
    fun validateSendsTheEmailAndStoresTheLicenceFound() {
        // found 1 with a record gives the listener (true, ""). PurchaseManager then reads back
        // order_id "GPA.42" and apk_license 1 as "GPA.42" and true.
        answer = """{"success":1,"found":1,"record":{"order_id":"GPA.42","apk_license":1}}"""
        assertEquals(true to "", finish { RequestLicense(app).validate("a@example.com", it) })
        val (url, body) = sent.single()
        assertEquals(RequestLicense.URL + "search", url)
        assertEquals("a@example.com", body.getString("email"))
        assertEquals("3", body.getString("version"))
        assertTrue(purchaseManager.license)
        assertEquals("GPA.42", purchaseManager.orderId)
        assertTrue(purchaseManager.apkLicense)
    }

    @Test
    fun validateNotFoundClearsTheStoredLicence() {
        // These are set first, so the test shows that a not-found answer resets stored values
        // rather than only leaving defaults.
        purchaseManager.apply { license = true; orderId = "GPA.1"; apkLicense = true }
        answer = """{"success":1,"found":0}"""
        assertEquals(false to "", finish { RequestLicense(app).validate("a@example.com", it) })
        assertFalse(purchaseManager.license)
        assertEquals("", purchaseManager.orderId)
        assertFalse(purchaseManager.apkLicense)
    }

    @Test
    fun insertSendsTheOrderAndReportsTheAnswer() {
        answer = """{"success":1,"message":"inserted"}"""
        assertEquals(true to "inserted", finish { RequestLicense(app).insert("a@example.com", "GPA.42", "token-1", it) })
        val (url, body) = sent.single()
        assertEquals(RequestLicense.URL + "insert", url)
        assertEquals("GPA.42", body.getString("order_id"))
        assertEquals("token-1", body.getString("token"))
    }

    @Test
    fun aFailedRequestReportsTheError() {
        // answer is left empty, so the request fails with the IOException, and its text must
        // appear in the reported message.
        val (success, message) = finish { RequestLicense(app).validate("a@example.com", it) }
        assertFalse(success)
        assertTrue(message, message.contains("server unreachable"))
    }
}
