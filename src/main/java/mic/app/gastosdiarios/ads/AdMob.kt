/*
 * Sizes the anchored adaptive banner for the current screen and builds the request configuration
 * that registers test devices. getBannerSize converts a width in pixels to density-independent
 * units, then asks the ads library for a banner size that matches the current orientation.
 */
package mic.app.gastosdiarios.ads

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.RequestConfiguration

class AdMob(private val context: Context) {

    /**
     * Rebuilt on every read; the devices listed here are given test ads rather than live ones.
     */
    private val testDevices: List<String>
        get() {
            val listDevices = ArrayList<String>()
            listDevices.add("B3EEABB8EE11C2BE770B684D95219ECB")
            return listDevices
        }

    fun getBannerSize(maxWidth: Float): AdSize {
        val inDisplay = (context as Activity).windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        inDisplay.getMetrics(outMetrics)
        val density = outMetrics.density
        // Falls back to the screen width when no layout width is known
        val adWidthPixels = if (maxWidth == 0f) outMetrics.widthPixels.toFloat() else maxWidth
        // For example, 1080 pixels at density 2.75 gives 392.7, which is truncated to 392 dp.
        val adWidth = (adWidthPixels / density).toInt()
        Log.i("AD_SIZE", "layoutBanner.getWidth(): $maxWidth")
        Log.i("AD_SIZE", "outMetrics.widthPixels: " + outMetrics.widthPixels)
        Log.i("AD_SIZE", "density: $density")
        Log.i("AD_SIZE", "adWidthPixels: $adWidthPixels")
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    fun requestConfiguration(): RequestConfiguration {
        return RequestConfiguration.Builder()
            .setTestDeviceIds(testDevices)
            .build()
    }

}
