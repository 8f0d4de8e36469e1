package mic.app.gastosdiarios.dropbox

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.dropbox.core.DbxException
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.Auth
import com.dropbox.core.oauth.DbxCredential

import java.lang.ref.WeakReference
import java.util.Locale

import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.utils.Functions
import mic.app.gastosdiarios.utils.Theme

/**
 * Activity que gerencia o fluxo de autenticação com a API do Dropbox.
 * Esta activity é responsável por:
 * - Iniciar o processo de autenticação OAuth2
 * - Gerenciar o resultado da autenticação
 * - Armazenar as credenciais do usuário
 */
class ActivityDropboxAuth : AppCompatActivity() {
    companion object {
        private const val TAG = "DROPBOX_V7"
        /**
         * A weak reference lets other code reach the running activity without keeping it alive
         * after it is destroyed.
         */
        private var activityReference = WeakReference<Activity?>(null)

        val instance: Activity? get() = activityReference.get()

        @JvmStatic
        fun onViewClick(activity: ActivityDropboxAuth, view: View) = activity.finish()
    }

    private lateinit var textMessage: TextView
    private lateinit var preferences: SharedPreferences
    private var isFirstOpen = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dropbox_auth)
        preferences = Functions(this).getSharedPreferences()
        activityReference = WeakReference(this)

        // Configurar UI
        val theme = Theme(this, window.decorView.findViewById(android.R.id.content))
        theme.setLayoutMain(R.id.layoutMain)
        theme.setTextView(R.id.textTitle)
        textMessage = theme.setTextView(R.id.textMessage)
        val buttonClose = theme.setButton(R.id.buttonClose)
        buttonClose.setOnClickListener { onViewClick(this, it) }

        // Iniciar processo de autenticação
        startDropboxAuth()
    }

    public override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume()")
        // Evita processar resposta de autenticação na primeira abertura
        if (isFirstOpen) {
            isFirstOpen = false
        } else {
            // Every later resume is handled, so returning without finishing the flow lands in the
            // failure branch and resets the flags.
            handleAuthResponse()
        }
    }

    private fun startDropboxAuth() {
        Log.i(TAG, "startDropboxAuth()")
        try {
            val requestConfig = DbxRequestConfig.newBuilder(getString(R.string.app_name))
                .withUserLocale(Locale.getDefault().toString())
                .build()

            // Inicia o fluxo OAuth2 com PKCE
            Auth.startOAuth2PKCE(this, "YOUR_DROPBOX_APP_KEY", requestConfig)
        } catch (e: DbxException) {
            Log.e(TAG, "Error: ${e.message}")
            val msg = getString(R.string.message_error_try_again) + "\n\n(${e.message})"
            textMessage.text = msg
        }
    }

    private fun handleAuthResponse() {
        Log.i(TAG, "handleAuthResponse()")
        // A null credential, from a cancelled flow or a DbxException, resets the preferences to
        // not connected.
        val credential = getCredential()
        if (credential != null) {
            textMessage.text = getString(R.string.message_drive_01)
            val editor = preferences.edit()
            // The credential is stored as its string form under DROPBOX_CREDENTIAL, while the
            // dropbox and dropbox_continue flags record the link state.
            editor.putString("DROPBOX_CREDENTIAL", credential.toString())
            editor.putInt("dropbox", 1)
            editor.putBoolean("dropbox_continue", true)
            editor.apply()
        } else {
            textMessage.text = getString(R.string.message_error_try_again)
            val editor = preferences.edit()
            editor.putInt("dropbox", 0)
            editor.putBoolean("dropbox_continue", false)
            editor.apply()
        }
    }

    private fun getCredential(): DbxCredential? {
        return try {
            Auth.getDbxCredential()
        } catch (e: DbxException) {
            Log.e(TAG, "Error getting credential: ${e.message}")
            null
        }
    }
}
