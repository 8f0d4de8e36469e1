package mic.app.gastosdiarios.google

import android.content.Context
import com.google.android.gms.analytics.HitBuilders
import mic.app.gastosdiarios.MainApplication

/**
 * Sends a screen view of the screen the context belongs to.
 */
class SetAnalytics(context: Context) {

    init {
        // Without the application instance or its tracker, nothing is sent.
        MainApplication.instance?.defaultTracker?.apply {
            setScreenName(context.javaClass.simpleName)
            send(HitBuilders.ScreenViewBuilder().build())
        }
    }
}
