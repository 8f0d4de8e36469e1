/*
 * Checks GoogleCredentialsManager against a local credential provider declared in the manifest,
 * which signs in as the account named by a system property. Before each test the manifest provider
 * is selected and the saved email is cleared; after each test the property is removed. Callbacks
 * pass a success flag with an email or a message; the tests store that pair in result and wait for
 * it with idleUntil. Cases cover a sign-in that saves last_email, the failure message with no
 * account, isLoggedIn with nothing stored, and a provider that never answers.
 */
package mic.app.gastosdiarios.google

import android.content.Context
import android.os.CancellationSignal
import android.os.Looper
import androidx.credentials.*
import androidx.credentials.exceptions.*
import local.signin.GoogleCredentialProvider
import local.signin.GoogleCredentialProvider.ACCOUNT_PROPERTY
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.idleUntil
import mic.app.gastosdiarios.useManifestCredentialProvider
import mic.app.gastosdiarios.utils.Functions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class GoogleCredentialsManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val preferences = Functions(app).sharedPreferences
    /**
     * Null until a callback fires; idleUntil waits for it to be set.
     */
    private var result: Pair<Boolean, String?>? = null

    @Before
    fun signedOut() {
        useManifestCredentialProvider()
        GoogleCredentialsManager.saveLastEmail(app, null)
    }

    @After
    fun noAccount() {
        System.clearProperty(ACCOUNT_PROPERTY)
    }

    private fun signIn(): Pair<Boolean, String?> {
        GoogleCredentialsManager.signIn(app) { success, email -> result = success to email }
        idleUntil { result != null }
        return result!!
    }

    @Test
    fun theSignedInAccountIsSavedUnderLastEmail() {
        System.setProperty(ACCOUNT_PROPERTY, "a@example.com")
        // A successful sign-in returns true with the account's email.
        assertEquals(true to "a@example.com", signIn())
        assertEquals("a@example.com", preferences.getString("last_email", null))
    }

    @Test
    fun withoutAnAccountTheFailureMessageComesBack() {
        // With no account set, the callback gets false and the invalid-credentials text, and no
        // email is saved.
        assertEquals(false to app.getString(R.string.message_invalid_credentials), signIn())
        assertNull(preferences.getString("last_email", null))
    }

    @Test
    fun isLoggedInAsksCredentialManagerWhenNothingIsStored() {
        System.setProperty(ACCOUNT_PROPERTY, "a@example.com")
        // Nothing is stored after signedOut(), so the answer comes from Credential Manager and is
        // saved as last_email.
        GoogleCredentialsManager.isLoggedIn(app) { success, email -> result = success to email }
        idleUntil { result != null }
        assertEquals(true to "a@example.com", result)
        assertEquals("a@example.com", preferences.getString("last_email", null))
    }

    @Test
    fun aProviderThatNeverAnswersTimesOut() {
        // Points the manifest provider's metadata at SilentProvider, so Credential Manager loads
        // that class instead.
        val provider = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).services
            .single { it.name == GoogleCredentialProvider::class.java.name }
        provider.metaData.putString("androidx.credentials.CREDENTIAL_PROVIDER_KEY", SilentProvider::class.java.name)
        val results = mutableListOf<Pair<Boolean, String>>()
        GoogleCredentialsManager.signIn(app) { success, email -> results += success to email }
        // Advances the looper clock 11 seconds; exactly one callback, a failure with the timeout
        // message, must have arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(listOf(false to "Operation timed out"), results)
    }

    /**
     * Accepts every request and never calls its callback, leaving only the timeout to end the
     * call.
     */
    class SilentProvider(context: Context) : CredentialProvider {
        override fun isAvailableOnDevice() = true

        override fun onGetCredential(
            context: Context, request: GetCredentialRequest, cancellationSignal: CancellationSignal?, executor: Executor,
            callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
        ) = Unit

        override fun onCreateCredential(
            context: Context, request: CreateCredentialRequest, cancellationSignal: CancellationSignal?, executor: Executor,
            callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
        ) = Unit

        override fun onClearCredential(
            request: ClearCredentialStateRequest, cancellationSignal: CancellationSignal?, executor: Executor,
            callback: CredentialManagerCallback<Void?, ClearCredentialException>,
        ) = Unit
    }
}
