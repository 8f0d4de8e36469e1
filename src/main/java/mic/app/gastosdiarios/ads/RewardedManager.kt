package mic.app.gastosdiarios.ads

import android.util.Log
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * A rewarded ad: records whether its reward was earned and tells the listener when it ends.
 */
class RewardedManager(private val listener: OnFinishedListener) {

    /**
     * Stays false until handleUserEarnedReward runs.
     */
    private var rewarded = false

    fun interface OnFinishedListener {
        fun setFinished(receivedReward: Boolean)
    }

    /**
     * Reports false unless the reward was earned first, so closing the ad early gives no reward.
     */
    fun finish() = listener.setFinished(rewarded)

    companion object {
        private const val TAG = "REWARDED_MANAGER"

        @JvmStatic
        fun handleUserEarnedReward(manager: RewardedManager, reward: RewardItem) {
            Log.i(TAG, "handleUserEarnedReward(): ${reward.amount} ${reward.type}")
            manager.rewarded = true
        }
    }
}
