/*
 * Signs a user in with a Google ID token through the Android Credential Manager and keeps the
 * signed-in email both in memory and in shared preferences. signIn launches a main-thread
 * coroutine and bounds googleSignIn with a timeout. googleSignIn creates the shared
 * CredentialManager on first use, then requestSignIn fetches a credential and getEmail reads the
 * email from it. isLoggedIn answers from the in-memory email first, then from stored preferences,
 * and only then asks Credential Manager. Both paths report through callbacks that take a success
 * flag and an email or message string.
 */
package mic.app.gastosdiarios.google

import android.content.Context
import android.util.Log
import androidx.credentials.Credential
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.utils.Functions

object GoogleCredentialsManager {
    fun interface SignInCallback {
        fun onResult(success: Boolean, email: String)
    }

    /**
     * Written only inside this object, by requestSignIn, saveLastEmail and the restore path of
     * isLoggedIn.
     */
    var lastEmail: String? = null
        private set
    /**
     * Created from the first context passed to googleSignIn or isLoggedIn, then reused by later
     * calls.
     */
    private lateinit var credentialManager: CredentialManager
    private const val LAST_EMAIL = "last_email"
    /**
     * Milliseconds, as withTimeout expects.
     */
    private const val OPERATION_TIMEOUT = 10000L // 10 seconds
    private const val TAG = "CREDENTIALS_MANAGER"
    private var webClientId : String = ""
    private fun getEmail(credential: Credential): String? {
        Log.i(TAG, "getEmail()")
        // Only Google ID token custom credentials are parsed; any other type gives null, which
        // callers report as failure.
        return if (credential is CustomCredential && credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
            try {
                val googleIdTokenCredential: GoogleIdTokenCredential = GoogleIdTokenCredential
                    .createFrom(credential.data)
                Log.i(TAG, "email: ${googleIdTokenCredential.id}")
                // The token credential's id is used as the account email.
                googleIdTokenCredential.id
            } catch (e: GoogleIdTokenParsingException) {
                Log.e(TAG, "Received an invalid google id token response $e")
                null // No email found
            }
        } else { // Catch any unrecognized credential type here.
            Log.e(TAG, "Unexpected type of credential!")
            null // No email found
        }
    }
    /**
     * The request carries a single Sign in with Google option, keyed by the web client id string
     * resource.
     */
    private fun getRequestCredential(context: Context): GetCredentialRequest {
        val signInWithGoogleOption: GetSignInWithGoogleOption =
            GetSignInWithGoogleOption.Builder(context.getString(R.string.default_web_client_id))
                .build()

        // Create Credential Manager request
        return GetCredentialRequest.Builder()
            .addCredentialOption(signInWithGoogleOption)
            .build()
    }

    suspend fun googleSignIn(context: Context, onResult: (Boolean, String) -> Unit) {
        if (!::credentialManager.isInitialized) credentialManager = CredentialManager.create(context)
        requestSignIn(context, onResult)
    }
    @JvmStatic
    fun isLoggedIn(context: Context, onResult: (Boolean, String?) -> Unit) {
        Log.i(TAG, "isLoggedIn()")
        // A cached email answers at once, without touching storage or showing any Credential
        // Manager UI.
        lastEmail?.let {
            onResult(true, it)
            return
        }
        // A stored email is copied into lastEmail, so the next call is served from memory.
        restoreLastEmail(context)?.let {
            lastEmail = it
            onResult(true, it)
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            if (!::credentialManager.isInitialized) credentialManager = CredentialManager.create(context)
            try {
                val request = getRequestCredential(context)
                val result = credentialManager.getCredential(context, request)
                val email = getEmail(result.credential)
                if (email != null) {
                    // saveLastEmail also sets lastEmail, so later checks skip this query.
                    saveLastEmail(context, email)
                    onResult(true, email)
                } else {
                    onResult(false, null)
                }
            } catch (e: NoCredentialException) {
                // Handle NoCredentialException
                Log.e(TAG, "NoCredentialException: ${e.message}")
                // On failure the second argument may hold a user-facing message instead of an
                // email, or null.
                onResult(false, context.getString(R.string.message_invalid_credentials))
            }catch (e: Exception) {
                Log.e(TAG, "Exception: ${e.message}")
                onResult(false, null)
            }
        }
    }

    private suspend fun requestSignIn(context: Context, onResult: (Boolean, String) -> Unit) {
        Log.i(TAG, "requestSignIn()")
        try {
            val request = getRequestCredential(context)
            val result = credentialManager.getCredential(context, request)
            val email = getEmail(result.credential)
            if (email != null) {
                lastEmail = email
            }
            // A missing email gives success false with an empty string, so the callback never
            // receives null here.
            onResult(email != null, email ?: "")
        } catch (e: NoCredentialException) {
            // Handle NoCredentialException
            Log.e(TAG, "NoCredentialException: ${e.message ?: "Unknown error"}")
            onResult(false, context.getString(R.string.message_invalid_credentials))
        } catch (e: CancellationException) {
            // A cancellation, such as the timeout of signIn, is the caller's to report.
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Error: ${e.message ?: "Unknown error"}")
            onResult(false, "Error: ${e.message ?: "Unknown error"}")
        }
    }
    private fun restoreLastEmail(context: Context): String? {
        val functions = Functions(context)
        return functions.sharedPreferences.getString(LAST_EMAIL, null)
    }

    /**
     * Updates memory and storage together; apply queues the write without blocking the caller.
     */
    fun saveLastEmail(context: Context, email: String?) {
        lastEmail = email
        val functions = Functions(context)
        val sharedPreferences = functions.sharedPreferences
        val editor = sharedPreferences!!.edit()
        editor.putString(LAST_EMAIL, email)
        editor.apply()
    }

    // Signs in with credentials, giving up after OPERATION_TIMEOUT
    @JvmStatic
    fun signIn(context: Context, callback: SignInCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                webClientId = context.getString(R.string.default_web_client_id)
                // If getCredential is still waiting after the timeout, the coroutine is cancelled
                // and control reaches the timeout catch below.
                withTimeout(OPERATION_TIMEOUT) {
                    googleSignIn(context) { success, email ->
                        if (success) {
                            // Persisting only on success means a failure message never overwrites
                            // the stored email.
                            saveLastEmail(context, email)
                        }
                        callback.onResult(success, email)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                Log.e(TAG, "Timeout during sign in with credentials", e)
                // The callback receives a plain text reason in the email slot here, as in the
                // generic catch below.
                callback.onResult(false, "Operation timed out")
            } catch (e: Exception) {
                Log.e(TAG, "Error in signInWithCredentials: ${e.message}")
                callback.onResult(false, "Error: ${e.message ?: "Unknown error"}")
            }
        }
    }
}
