/*
 * Sets up the whole process before any activity runs: Firebase and Crashlytics, the Lingver locale
 * taken from the saved "application_language" preference, a forced icon-pack preference and the
 * Mobile Ads SDK on an IO coroutine. It also owns a Volley request queue and an Analytics tracker,
 * both created on first use and then reused. The static instance is null until onCreate assigns
 * it.
 */
package mic.app.gastosdiarios

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yariksoffice.lingver.Lingver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mic.app.gastosdiarios.utils.Functions

@SuppressLint("VisibleForTests")
class MainApplication : MultiDexApplication() {

    private var mRequestQueue: RequestQueue? = null
    private var tracker: Tracker? = null

    val defaultTracker: Tracker
       /**
        * Synchronized so that concurrent first calls build only one tracker from the
        * global_tracker XML config.
        */
       @Synchronized get() {
            if (tracker == null) {
                val analytics: GoogleAnalytics = GoogleAnalytics.getInstance(this)
                tracker = analytics.newTracker(R.xml.global_tracker)
            }
            return tracker!!
        }

    val requestQueue: RequestQueue
        get() {
            // Built from the application context on first access, so the queue is not tied to any
            // activity.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(applicationContext)
            }
            return mRequestQueue!!
        }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Callers reading instance before this line get null.
        instance = this

        // Initialize Firebase
        FirebaseApp.initializeApp(this)

        // Habilita Crashlytics
        FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true

        // Get application language
        val preferences = Functions(this).sharedPreferences
        // An empty string means no saved choice; the null fallback maps to empty too, and either
        // way Lingver starts without a fixed code.
        val languageCode = preferences.getString("application_language", "") ?: ""

        // Initialize Lingver
        if (languageCode.isEmpty()) {
            Lingver.init(this)
        } else {
            Lingver.init(this, languageCode)
        }

        // Set the icon pack to default
        val editor = preferences.edit()
        // Written on every launch, so any other value saved under this key is replaced at the next
        // start.
        editor.putString("pack_icon_transports_id", "pack_icon_transports")
        editor.apply()

        // Initialize the Google Mobile Ads SDK on a background thread.
        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(this@MainApplication) { }
        }
    }

    fun <T> addToRequestQueue(req: Request<T>, tag: String?) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
        // requests.
        req.tag = if (TextUtils.isEmpty(tag)) TAG else tag
        requestQueue.add(req)
    }

    fun <T> addToRequestQueue(req: Request<T>) {
        req.tag = TAG
        requestQueue.add(req)
    }

    fun cancelPendingRequests(tag: Any) {
        // If the queue was never created, nothing is pending, and no queue is built just to
        // cancel.
        if (mRequestQueue != null) {
            mRequestQueue!!.cancelAll(tag)
        }
    }

    companion object {
        const val TAG: String = "APP_CONTROLLER"

        @JvmStatic
        // Static access to Singleton
        var instance: MainApplication? = null
            private set
    }
}
