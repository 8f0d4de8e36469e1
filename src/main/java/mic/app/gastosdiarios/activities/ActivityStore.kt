/*
 * Billing callbacks for the store screen. A product details query with an OK answer fills
 * products, and an acknowledged purchase has its order id saved in preferences; any other answer
 * is only logged. The remaining handlers close the screen or one of its dialogs.
 */
package mic.app.gastosdiarios.activities

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsResult
import mic.app.gastosdiarios.utils.Functions

/**
 * The store of the app's extras, sold through Google Play.
 */
class ActivityStore : Activity() {

    // the products Google Play offers
    var products: List<ProductDetails> = emptyList()
        /**
         * Only this class's own handlers replace the list, and it stays empty until a query
         * succeeds.
         */
        private set

    companion object {
        private const val TAG = "ACTIVITY_STORE"

        // the close button
        @JvmStatic
        fun onViewClick(store: ActivityStore, view: View) = store.finish()

        @JvmStatic
        fun onFirstDialogViewClick(dialog: Dialog, view: View) = dialog.dismiss()

        @JvmStatic
        fun onSecondDialogViewClick(dialog: Dialog, view: View) = dialog.dismiss()

        // an acknowledged purchase is kept by its order id
        @JvmStatic
        fun onAcknowledgePurchase(store: ActivityStore, purchase: Purchase, result: BillingResult) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Each successful acknowledgement overwrites the single store_order_id key, so
                // only the latest order id is kept.
                Functions(store).sharedPreferences.edit().putString("store_order_id", purchase.orderId).apply()
            } else {
                Log.e(TAG, "onAcknowledgePurchase(): $result")
            }
        }

        @JvmStatic
        fun handleProductDetails(store: ActivityStore, result: BillingResult, details: QueryProductDetailsResult) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // The whole list is replaced by the new answer, not merged with the earlier one.
                store.products = details.productDetailsList
            } else {
                Log.e(TAG, "handleProductDetails(): $result")
            }
        }
    }
}
