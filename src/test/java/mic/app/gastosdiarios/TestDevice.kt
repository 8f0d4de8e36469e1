package mic.app.gastosdiarios

import android.content.Context
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager

/** Runs the main looper until [condition] holds: answers from other threads (Volley, servers) post to it. */
fun idleUntil(condition: () -> Boolean) {
    // After ten seconds, check throws IllegalStateException("timed out").
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep lets other threads run so their answers reach the looper.
        Thread.sleep(20)
    }
}

/**
 * From Android 14 androidx.credentials hands sign-in to the framework's credential service, which
 * Robolectric only mocks (it never answers). Without it the library takes the provider that the
 * manifest declares (the sign-in stand-in), as it does before Android 14.
 */
fun useManifestCredentialProvider() = ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
