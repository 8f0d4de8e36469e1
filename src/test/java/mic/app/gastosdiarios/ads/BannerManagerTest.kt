/*
 * Checks the main screen's banner frame under Robolectric. For a user without a license, the frame
 * shows an AdView with real height. The floating button sits above the ad by the ad's height plus
 * its normal margin, and a closed ad loads again into the same view. A second test sets the
 * add-expense tour flag before the activity starts and expects the frame to be gone.
 */
package mic.app.gastosdiarios.ads

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.activities.ActivityMain
import mic.app.gastosdiarios.utils.Functions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BannerManagerTest {

    /**
     * Advancing the main looper's clock by one second runs the work the activity posted within
     * that time, such as the ad load, before any view is read.
     */
    private fun main(): ActivityMain {
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return main
    }

    @Test
    fun anUnlicensedUserSeesTheLoadedAdWithTheButtonAboveIt() {
        val main = main()
        val banner = main.findViewById<FrameLayout>(R.id.layoutBanner)
        assertEquals(View.VISIBLE, banner.visibility)
        val ad = banner.getChildAt(0) as AdView
        assertTrue(ad.height > 0)
        val margin = main.resources.getDimensionPixelSize(R.dimen.action_button_margin)
        val button = main.findViewById<View>(R.id.floatingButton).layoutParams as FrameLayout.LayoutParams
        // The bottom margin adds the ad height to the base margin, e.g. a 16 px margin and a 50 px
        // ad give 66.
        assertEquals(margin + ad.height, button.bottomMargin)

        // a closed ad is loaded again in the same AdView
        ad.adListener!!.onAdClosed()
        // Runs what onAdClosed posted before the frame and its child are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(ad, banner.getChildAt(0))
    }

    @Test
    fun duringTheAddExpenseTourTheFrameIsHidden() {
        // commit() writes at once, so the flag is stored before main() builds the activity.
        Functions(RuntimeEnvironment.getApplication()).sharedPreferences.edit().putBoolean("tour_add_expense", true).commit()
        assertEquals(View.GONE, main().findViewById<View>(R.id.layoutBanner).visibility)
    }
}
