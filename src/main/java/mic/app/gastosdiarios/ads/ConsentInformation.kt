package mic.app.gastosdiarios.ads

import android.content.Context
import com.google.android.gms.ads.MobileAds

/**
 * The user's consent for ads: once it is up to date, the ad service starts.
 */
class ConsentInformation(private val context: Context) {

    var canRequestAds = false
        private set

    companion object {
        @JvmStatic
        fun handleConsentInfoUpdated(consent: ConsentInformation) {
            // canRequestAds turns true only in the callback, after the ads SDK finishes
            // initializing.
            MobileAds.initialize(consent.context) { consent.canRequestAds = true }
        }
    }
}
