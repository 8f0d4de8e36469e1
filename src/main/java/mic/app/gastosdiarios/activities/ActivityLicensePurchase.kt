/*
 * Sells and restores the app's one-time license through Google Play Billing, and records it on the
 * app's license server. onCreate shows the purchased or unpurchased state and opens a billing
 * connection that loads the license product. A purchase goes through Google sign-in when no e-mail
 * is stored, then the billing flow, then onPurchasesUpdated, acknowledgement and a server insert.
 * The restore button signs in and asks the server to validate the e-mail. An "already owned"
 * billing answer marks the license locally and also asks the server to validate. The fields below
 * carry the connection, product, e-mail and restore flag between these asynchronous callbacks.
 */
package mic.app.gastosdiarios.activities

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.google.common.collect.ImmutableList

import app.listeners.DialogActionListener
import app.listeners.MultiCallback
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.dialogs.DialogLoading
import mic.app.gastosdiarios.google.GoogleCredentialsManager
import mic.app.gastosdiarios.server.RequestLicense
import mic.app.gastosdiarios.utils.CustomDialog
import mic.app.gastosdiarios.utils.Functions
import mic.app.gastosdiarios.utils.PurchaseManager
import mic.app.gastosdiarios.utils.Theme

/**
 * Acts as the billing client's purchase listener, so every billing-flow result arrives in
 * onPurchasesUpdated on this instance.
 */
class ActivityLicensePurchase : FragmentActivity(), PurchasesUpdatedListener {

    private var dialogLoading: DialogLoading? = null
    private lateinit var customDialog: CustomDialog
    /**
     * Set true only after setup answers OK and cleared on disconnect; executeServiceRequest reads
     * it to decide whether to reconnect first.
     */
    private var isServiceConnected: Boolean = false
    private var billingClient: BillingClient? = null
    /**
     * Stays null until the product query succeeds with at least one item; while null,
     * startGooglePlayPurchase only logs and shows no purchase screen.
     */
    private var productDetailsLicense: ProductDetails? = null
    /**
     * Chooses what signInGoogle does after a successful sign-in: true validates an existing
     * license, false starts a purchase.
     */
    private var restorePurchase: Boolean = false
    /**
     * Starts from the e-mail stored in PurchaseManager; an empty value makes startPurchase ask for
     * a Google sign-in first.
     */
    private var email: String = ""
    private lateinit var purchaseManager: PurchaseManager
    private lateinit var textOrderId: TextView
    private lateinit var layoutContentBottom: LinearLayout
    private lateinit var buttonPurchase: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license_purchase)

        customDialog = CustomDialog(this)
        purchaseManager = PurchaseManager(this)
        email = purchaseManager.userEmail

        // Theme
        val theme: Theme = Theme(this, findViewById(android.R.id.content))

        // Views
        layoutContentBottom = findViewById(R.id.layoutContentBottom)
        theme.setTextView(R.id.text13)
        theme.setTextView(R.id.text14)
        theme.setTextView(R.id.text15)
        theme.setTextView(R.id.text16)
        theme.setTextView(R.id.text17)
        theme.setTextView(R.id.text18)
        theme.setTextView(R.id.text19)
        theme.setTextView(R.id.text20)
        theme.setTextView(R.id.text21)
        theme.setTextView(R.id.text22)
        theme.setTextView(R.id.text23)
        textOrderId = theme.setTextView(R.id.textOrderId)

        buttonPurchase = findViewById<Button>(R.id.buttonPurchase)
        buttonPurchase.setOnClickListener { startPurchase() }
        val buttonGoogle: Button = findViewById(R.id.buttonGoogle)
        val buttonHuawei: Button = findViewById(R.id.buttonHuawei)
        buttonHuawei.visibility = Button.GONE
        buttonGoogle.setOnClickListener {
            restorePurchase = true
            signInGoogle()
        }

        // Shows the stored license state before any billing or server answer arrives.
        updateMessagePurchased(purchaseManager.isLicensed())

        // The query runs from the setup callback, where the connected flag is already true, so
        // executeServiceRequest runs it at once.
        startGooglePlayConnection(Runnable { queryGooglePlayProducts() })

    }

    /**
     * The back key closes the screen with the exit animation; false is returned for every key
     * code.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity()
        }
        return false
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        Log.i(TAG, "onPointerCaptureChanged()")
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult, purchases: List<Purchase>?
    ) {
        Log.i(TAG, "onPurchasesUpdated() -> Google Play")
        // Dismissed first so the loading dialog never stays open over whichever result branch
        // follows.
        closeDialogLoading()

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> handleGooglePlayPurchases(purchases)
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.i(TAG, "User cancelled the purchase flow.")
                Toast.makeText(this, R.string.message_purchase_01, Toast.LENGTH_SHORT).show()
            }

            // The store already holds this license for the account, so the license is restored
            // instead of bought again.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> requestRestoreLicense()
            else -> {
                Log.w(TAG, "responseCode: ${billingResult.responseCode}")
                showDialogMessageError("responseCode: ${billingResult.responseCode}")
            }
        }
    }

    /**
     * Builds a new client on each call, replacing any earlier one, and registers this activity as
     * the purchase listener. Pending purchases are enabled for one-time products.
     */
    private fun startGooglePlayConnection(onConnectionEstablished: Runnable?) {
        Log.i(TAG, "startGooglePlayConnection()")
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts().build()
            )
            .setListener(this).build()

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only an OK setup marks the service connected and runs the queued action; any
                // other code leaves the flag false and drops the action.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true
                    Log.i(TAG, "BillingClient is ready!")
                    onConnectionEstablished?.run()
                }
            }

            override fun onBillingServiceDisconnected() {
                // Clearing the flag makes the next executeServiceRequest build a new client and
                // connect again before running its request.
                isServiceConnected = false
                Log.i(
                    TAG,
                    "Try to restart the connection on the next request to Google Play by calling the startConnection() method.",
                )
            }
        })
    }

    private fun queryGooglePlayProducts() {
        Log.i(TAG, "queryGooglePlayProducts()")
        executeServiceRequest { launchProductQuery() }
    }

    /**
     * Runs the request now if connected; otherwise it hands the request to a new connection, which
     * runs it only when setup returns OK.
     */
    private fun executeServiceRequest(runnable: Runnable) {
        Log.i(TAG, "executeServiceRequest()")
        if (isServiceConnected) runnable.run()
        else startGooglePlayConnection(runnable)
    }

    private fun launchProductQuery() {
        billingClient?.queryProductDetailsAsync(getQueryParams()) { billingResult, productDetailsList ->
            handleProductDetailsResult(
                billingResult, productDetailsList
            )
        }
    }

    /**
     * Asks for the single in-app product "daily_expenses_license".
     */
    private fun getQueryParams(): QueryProductDetailsParams {
        val productList = ImmutableList.of(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("daily_expenses_license")
                .setProductType(BillingClient.ProductType.INAPP).build()
        )

        val productDetailsQueryParams =
            QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        return productDetailsQueryParams
    }

    /**
     * Keeps only the first returned product. On an empty list or a non-OK code,
     * productDetailsLicense keeps its previous value, which is null if nothing was loaded before.
     */
    private fun handleProductDetailsResult(
        billingResult: BillingResult,
        resultQuery: QueryProductDetailsResult
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val skuDetailsList = resultQuery.productDetailsList
            if (skuDetailsList.isNotEmpty()) {
                productDetailsLicense = skuDetailsList[0]
            } else {
                Log.e(TAG, "queryGooglePlayProducts: skuDetailsList is empty!")
            }
        } else {
            Log.i(TAG, "Failed to access inventory: $billingResult")
        }
    }

    private fun signInGoogle() {
        Log.i(TAG, "signInWithGoogle()")
        // The loading dialog is shown only when initGoogle returns a dialog, and the callback
        // closes it whatever the outcome.
        dialogLoading = DialogLoading.initGoogle(this, email)?.apply {
            show(supportFragmentManager, "")
        }

        GoogleCredentialsManager.signIn(this@ActivityLicensePurchase) { result, userEmail ->
            closeDialogLoading()
            // On failure the second callback value is shown as error text instead of being stored
            // as the e-mail.
            if (result) {
                email = userEmail
                purchaseManager.userEmail = userEmail
                if (restorePurchase) {
                    requestSearchLicense()
                } else {
                    startGooglePlayPurchase()
                }
            } else {
                showDialogMessageError("Error: $userEmail")
            }
        }
    }

    /**
     * Used by the restore button once the e-mail is known; the server answer decides between
     * "already owner" and "not found".
     */
    private fun requestSearchLicense() {
        Log.i(TAG, "requestSearchLicense(): $email")
        showDialogLoading()

        RequestLicense(
            this,
        ).validate(email) { found, message -> handleSearchLicenseResult(found, message) }
    }

    /**
     * The license is marked locally and the already-owner dialog is queued before the server
     * answers. That answer is only logged, and the e-mail is saved either way.
     */
    private fun requestRestoreLicense() {
        Log.i(TAG, "requestRestoreLicense()")
        purchaseManager.setLicense(true)
        showDialogAlreadyOwner()

        RequestLicense(
            this,
        ).validate(email) { found, message -> handleRestoreLicenseResult(found, message) }
    }

    /**
     * Local license state, order id and store "1" are written before the server call, so they
     * persist whatever the insert returns.
     */
    private fun requestInsertLicense(orderId: String?, purchaseToken: String) {
        Log.i(TAG, "requestInsertLicense()")
        purchaseManager.apply {
            setLicense(true)
            setBuyLicenseOnce(true)
            setOrderId(orderId)
            setStore("1")
        }
        showDialogLoading()

        RequestLicense(
            this,
        ).insert(email, orderId, purchaseToken) { found, message ->
            handleInsertLicenseResult(found, message)
        }
    }

    /**
     * Without an e-mail the user signs in first, with restorePurchase cleared so sign-in continues
     * into the purchase rather than a restore.
     */
    private fun startPurchase() {
        Log.i(TAG, "startPurchase()")
        if (email.isEmpty()) {
            restorePurchase = false
            signInGoogle()
        } else {
            startGooglePlayPurchase()
        }
    }

    private fun startGooglePlayPurchase() {
        Log.i(TAG, "startGooglePlayPurchase()")
        if (productDetailsLicense != null) {
            billingGooglePlayFlow()
        } else {
            Log.i(TAG, "skuDetails is null.")
        }
    }

    /**
     * Only reached when productDetailsLicense is non-null, which makes the non-null assertion
     * hold.
     */
    private fun billingGooglePlayFlow() {
        Log.i(TAG, "billingGooglePlayFlow()")
        Log.i(TAG, "productDetailsLicense: $productDetailsLicense")


        val productDetailsParamsList =
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(
                productDetailsLicense!!
            ).build()

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(ImmutableList.of(productDetailsParamsList)).build()

        // Display purchase screen
        billingClient?.launchBillingFlow(this, billingFlowParams)
    }

    /**
     * Acknowledges each purchase in the PURCHASED state; pending ones and a null list produce no
     * call. Each acknowledgement result goes to a MultiCallback built with the purchase and this
     * activity.
     */
    private fun handleGooglePlayPurchases(purchases: List<Purchase>?) {
        purchases?.let {
            for (purchase in it) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken).build()
                    billingClient?.acknowledgePurchase(acknowledgePurchaseParams, MultiCallback(7, purchase, this))
                }
            }
        }
    }

    /**
     * A found license shows the purchased state and the already-owner dialog and saves the e-mail.
     * Otherwise the local license package is checked.
     */
    private fun handleSearchLicenseResult(found: Boolean, message: String) {
        dialogLoading?.dismiss()
        if (found) {
            updateMessagePurchased(true)
            showDialogAlreadyOwner()
            saveEmailForBackups(email)
        } else {
            openLicenseRegisterOrShowNotFound(email)
        }
    }

    private fun handleRestoreLicenseResult(found: Boolean, message: String) {
        Log.i(TAG, "found: $found, message: $message")
        saveEmailForBackups(email)
    }

    /**
     * Every server answer leads to the purchased view and the thanks dialog, which finishes the
     * activity when dismissed.
     */
    private fun handleInsertLicenseResult(found: Boolean, message: String) {
        dialogLoading?.dismiss()
        saveEmailForBackups(email)
        updateMessagePurchased(true)
        showDialogThanks()
    }

    private fun showDialogLoading() {
        // Replaces the stored dialog reference, so closeDialogLoading and the result handlers
        // dismiss the most recent one.
        dialogLoading = DialogLoading.initServer(this, email, R.string.message_progress_07)
        if (dialogLoading != null) dialogLoading!!.show(supportFragmentManager, "")
    }

    private fun closeDialogLoading() {
        if (dialogLoading != null) dialogLoading!!.dismiss()
    }

    private fun showDialogMessageError(message: String) {
        customDialog.showDialog(R.string.message_error_try_again, message, R.layout.dialog_attention)
    }

    /**
     * Writes the e-mail under "backup_email" in the shared preferences from Functions; apply saves
     * asynchronously.
     */
    private fun saveEmailForBackups(userEmail: String) {
        val functions = Functions(this)
        val sharedPreferences = functions.sharedPreferences
        val editor = sharedPreferences.edit()
        editor.putString("backup_email", userEmail)
        editor.apply()
    }

    /**
     * Opens the license register screen when a valid license package is installed,
     * or shows the not-found dialog when no license package exists.
     *
     * @param userEmail E-mail the user wants to check.
     */
    private fun openLicenseRegisterOrShowNotFound(userEmail: String) {

        val functions = Functions(this)
        if (functions.existPackageLicence()) {
            if (functions.isValidLicense()) {
                startActivity(Intent(this, ActivityLicenseRegister::class.java))
                overridePendingTransition(R.anim.bottom_in, R.anim.fade_out)
            }
        } else {
            showDialogNotFound(userEmail)
        }
    }

    /**
     * true hides the purchase area and button and shows the order id only when one is stored.
     * false restores the purchase area but leaves the order-id view as it was.
     */
    private fun updateMessagePurchased(status: Boolean) {
        val textPurchased: TextView = findViewById(R.id.textMessagePurchased)

        if (status) {
            textPurchased.visibility = TextView.VISIBLE
            layoutContentBottom.visibility = LinearLayout.GONE
            buttonPurchase.visibility = Button.GONE

            if (purchaseManager.getOrderId().isNotEmpty()) {
                textOrderId.visibility = TextView.VISIBLE
                textOrderId.text = purchaseManager.getOrderId()
            }
        } else {
            textPurchased.visibility = TextView.GONE
            layoutContentBottom.visibility = LinearLayout.VISIBLE
            buttonPurchase.visibility = Button.VISIBLE
        }
    }

    private fun closeActivity() {
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.bottom_out)
    }

    private fun openArticle() {
        try {
            val language: String = getString(R.string.language)
            val website: String = getString(R.string.website)
            val uri = Uri.parse(
                "https://$website/" + when {
                    language == "spanish" -> "license-register-v3/"
                    language == "portuguese" -> "license-register-v3/?lang=pt-br"
                    else -> "license-register-v3/?lang=en"
                },
            )

            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.message_attention_35, Toast.LENGTH_LONG).show()
            Log.i(TAG, "error: ${e.message}")
        }
    }

    //*************************************** DIALOGS *****************************************//

    /**
     * Dialog when no license is found for the Google account.
     */
    private fun showDialogNotFound(userEmail: String) {
        val textLine1: String =
            getString(R.string.message_not_found_email) + "\n" + userEmail
        // The version text is the resource string with "3" appended.
        val textLine2: String =
            getString(R.string.message_for_version) + "3"
        val dialog = customDialog.buildDialog(R.layout.dialog_license_not_found, false)
        dialog.setCancelable(false)

        val textViewLine1 = customDialog.setTextDialog(R.id.textLine1)
        val textViewLine2 = customDialog.setTextDialog(R.id.textLine2)
        // Styled through setTextDialog, but its text is left as the layout defines it.
        customDialog.setTextDialog(R.id.textLine3)
        val textOpenArticle = dialog.findViewById<TextView>(R.id.textOpenArticle)
        val buttonOk = customDialog.setButtonDialog(R.id.buttonOk)

        textViewLine1.text = textLine1
        textViewLine2.text = textLine2
        textOpenArticle.setOnClickListener { openArticle() }
        buttonOk.setText(R.string.button_ok)
        buttonOk.setOnClickListener(DialogActionListener(dialog, 11))
    }

    /**
     * Dialog shown after the license has been purchased; closes the activity on dismiss.
     */
    private fun showDialogThanks() {
        val dialog = customDialog.buildDialog(R.layout.dialog_license_purchased, false)
        dialog.setCancelable(false)
        // Closing the dialog by any path also closes the purchase screen.
        dialog.setOnDismissListener { finish() }

        customDialog.setTextDialog(R.id.text1)
        customDialog.setTextDialog(R.id.text2)
        val textViewEmail = customDialog.setTextDialog(R.id.textEmail)
        textViewEmail.text = purchaseManager.userEmail
        val buttonClose = customDialog.setButtonDialog(R.id.buttonClose)
        buttonClose.setOnClickListener(DialogActionListener(dialog, 12))
    }

    /**
     * Dialog shown when a license already exists for this account; closes the activity on dismiss.
     */
    private fun showDialogAlreadyOwner() {
        // Built 500 ms later on the main thread rather than at once; its dismiss listener then
        // finishes the activity.
        Handler(mainLooper).postDelayed(
            {
                val dialog: Dialog = customDialog.buildDialog(R.layout.dialog_information, false)
                dialog.setCancelable(false)
                dialog.setOnDismissListener { finish() }

                val textView1: TextView = customDialog.setTextDialog(R.id.textLine1)
                val textView2: TextView = customDialog.setTextDialog(R.id.textLine2)
                val buttonOk: Button = customDialog.setButtonDialog(R.id.buttonOk)

                textView1.setText(R.string.promo_bought_01)
                textView2.setText(R.string.promo_bought_02)
                buttonOk.setText(R.string.button_ok)
                buttonOk.setOnClickListener(DialogActionListener(dialog, 13))
            }, 500
        )
    }

    companion object {
        private const val TAG = "LICENSE_PURCHASE"

        // OK of the "not found" dialog
        @JvmStatic
        fun onFirstDialogViewClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        // Close of the thanks dialog
        @JvmStatic
        fun onSecondDialogViewClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        // OK of the "already owner" dialog
        @JvmStatic
        fun onThirdDialogViewClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Only an OK acknowledgement sends the order id and token to the server; any other code
         * stops the flow without a message.
         */
        @JvmStatic
        fun onAcknowledgePurchase(purchase: Purchase, activity: ActivityLicensePurchase, result: BillingResult) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.i(TAG, "Purchase successful! ($purchase)")
                activity.requestInsertLicense(purchase.orderId, purchase.purchaseToken)
            }
        }
    }

}
