/*
 * Places an AdMob banner inside the activity's layoutBanner frame and keeps a floating action
 * button above it. setBanner creates the AdView only for unlicensed users, loads it, and then
 * shows or hides the frame as load callbacks arrive. After a successful load, the button is lifted
 * by the banner's height. Pause, resume and destroy reach only the banner that setBanner created.
 */
package mic.app.gastosdiarios.ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds

import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.floatingbutton.FloatingActionButton
import mic.app.gastosdiarios.utils.Functions
import mic.app.gastosdiarios.utils.PurchaseManager

class BannerManager(val context: Context, val floatingActionButton: FloatingActionButton?) {

    private val functions = Functions(context)
    private val preferences: SharedPreferences = functions.sharedPreferences
    /**
     * Both stay null until setBannerAdMob runs, so showBanner, setPause, setResume and setDestroy
     * have no effect before setBanner is called.
     */
    private var layoutBanner: FrameLayout? = null
    private var bannerAdMob: AdView? = null
    private val purchaseManager = PurchaseManager(context)

    private fun loadBannerAdMob() {
        Log.i(ADS, "loadBannerAdMob()")
        try {
            val admob = AdMob(context)
            // Passes the frame's width in pixels; before layout this is 0, which makes
            // getBannerSize fall back to the screen width.
            val adSize = admob.getBannerSize(layoutBanner?.width?.toFloat() ?: 0f)
            // An AdView takes its size only once, so the reload after onAdClosed keeps the first one.
            if (bannerAdMob?.adSize == null) bannerAdMob?.setAdSize(adSize)
            MobileAds.setRequestConfiguration(admob.requestConfiguration())
            val adRequest = AdRequest.Builder().build()
            bannerAdMob?.loadAd(adRequest)
        } catch (e: NullPointerException) {
            Log.e(ADS, "error: " + e.message)
        }
    }

    private fun setBannerAdMob(idAdMob: Int) {
        Log.i(ADS, "setBannerAdMob()")
        val tourAddExpense = preferences.getBoolean("tour_add_expense", false)
        layoutBanner = (context as Activity).findViewById(R.id.layoutBanner)
        // Clears any earlier AdView so repeated setBanner calls do not stack banners in the frame.
        layoutBanner?.removeAllViews()

        // Ads are shown only when the user is not licensed and the "tour_add_expense" preference
        // is false, which is its default.
        if (!purchaseManager.isLicensed() && !tourAddExpense) {
            bannerAdMob = AdView(context)
            bannerAdMob!!.adUnitId = context.getString(idAdMob)
            layoutBanner?.addView(bannerAdMob)
            loadBannerAdMob()

            // onAdClosed reloads the ad into the same view, a failed load hides the frame, and a
            // successful load shows it.
            bannerAdMob?.adListener = object : AdListener() {
                override fun onAdClosed() {
                    Log.i(ADS, "setBannerAdMob.onAdClosed()")
                    loadBannerAdMob()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.i(ADS, "setBannerAdMob.onAdFailedToLoad(): " + error.message + " (" + error.code + ")")
                    showBanner(false)
                }

                override fun onAdLoaded() {
                    Log.i(ADS, "setBannerAdMob.onAdLoaded()")
                    showBanner(true)
                    // Posted to the main thread 250 ms later, so the button is repositioned after
                    // the loaded banner has been made visible.
                    Handler(Looper.getMainLooper()).postDelayed({ updateFloatingButton() }, 250)
                }
            }

        } else {
            Log.i(ADS, "Banner is hidden!")
            showBanner(false)
        }
    }

    fun showBanner(isVisible: Boolean) {
        layoutBanner?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun updateFloatingButton() {
        if (!functions.isTabletLandscape()) {
            if (floatingActionButton != null) {
                val buttonSize = context.resources.getDimensionPixelSize(R.dimen.action_button_size)
                val buttonMargin = context.resources.getDimensionPixelSize(R.dimen.action_button_margin)

                // The bottom margin is the normal margin plus the banner height; for example, 16 +
                // 150 gives 166 px, and with no banner it is just the margin.
                var bottom = buttonMargin + (bannerAdMob?.height ?: 0)

                // verificar se existe banner
                if (bottom == 0) {
                    // Reached only when both the margin and the banner height are 0.
                    bottom = buttonSize
                }

                val layoutParams = FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM or Gravity.END)
                layoutParams.setMargins(buttonMargin,buttonMargin, buttonMargin, bottom)
                floatingActionButton.layoutParams = layoutParams
            }
        }
    }

    fun setDestroy() {
        bannerAdMob?.destroy();
    }

    fun setPause() {
        bannerAdMob?.pause();
    }

    fun setResume() {
        bannerAdMob?.resume();
        // If the user is licensed at resume, the frame is hidden, but the AdView itself is not
        // destroyed.
        if(purchaseManager.isLicensed()) {
            layoutBanner?.visibility = View.GONE
        }
    }

    /**
     * Builds an inline adaptive banner 320 dp wide with the reports ad unit and starts its load;
     * it is not stored, so setPause, setResume and setDestroy do not reach it.
     */
    fun getItemBanner(): AdView {
        val adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, 320)
        val adView = AdView(context)
        adView.adUnitId = context.getString(R.string.id_admob_banner_reports)
        adView.setAdSize(adSize)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        return adView
    }

    fun setBanner(idAdMob: Int) {
        setBannerAdMob(idAdMob)
    }

    companion object {
        private const val ADS = "AD_BANNER"
    }
}
