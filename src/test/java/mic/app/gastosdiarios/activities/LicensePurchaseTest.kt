/*
 * Drives the licence purchase screen under Robolectric, with a local HTTPS server and the
 * manifest's sign-in provider, and with the signed-in account taken from a system property. Each
 * test clicks a button, then runs the main looper with idleUntil until a toast or dialog appears.
 * It then checks the screen and the values PurchaseManager stored. The cases are an unpaid billing
 * answer, a refused restore, a missing account and a paid purchase.
 */
package mic.app.gastosdiarios.activities

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import local.server.LocalHttpsServer
import local.signin.GoogleCredentialProvider.ACCOUNT_PROPERTY
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.idleUntil
import mic.app.gastosdiarios.useManifestCredentialProvider
import mic.app.gastosdiarios.utils.Functions
import mic.app.gastosdiarios.utils.PurchaseManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LicensePurchaseTest {

    private val app = RuntimeEnvironment.getApplication()
    private val purchaseManager = PurchaseManager(app)
    private lateinit var activity: ActivityLicensePurchase

    @Before
    fun start() {
        LocalHttpsServer.start()
        useManifestCredentialProvider()
        // The tests expect this address back as the signed-in account, for example stored as the
        // user e-mail after the purchase click; stop clears it.
        System.setProperty(ACCOUNT_PROPERTY, EMAIL)
        activity = Robolectric.buildActivity(ActivityLicensePurchase::class.java).setup().get()
        // The screen starts unlicensed, with the buy button shown and the purchased message
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.buttonPurchase).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.textMessagePurchased).visibility)
    }

    @After
    fun stop() {
        LocalHttpsServer.stop()
        System.clearProperty(ACCOUNT_PROPERTY)
    }

    // the latest dialog shown, once it holds the view [id]
    private fun dialogWith(id: Int): Dialog {
        // Checking isShowing and the expected view keeps the wait going until the wanted dialog is
        // the latest one on screen, not an earlier or closed one.
        idleUntil { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id) != null }
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun buyWithAnAccountStartsTheBillingFlowWhichAnswersUnpaid() {
        activity.findViewById<Button>(R.id.buttonPurchase).performClick()
        // The toast appears only after the billing answer has been posted back to the main looper,
        // so the assertion waits for it.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.message_purchase_01), ShadowToast.getTextOfLatestToast())
        assertEquals(EMAIL, purchaseManager.userEmail)
        // An unpaid answer leaves the licence flag false, even though the account e-mail was
        // already stored.
        assertFalse(purchaseManager.isLicensed)
    }

    @Test
    fun restoreAsksTheLicenceServerWhichRefuses() {
        activity.findViewById<Button>(R.id.buttonGoogle).performClick()
        val dialog = dialogWith(R.id.textOpenArticle)
        // The dialog title ends with a newline and then the account e-mail.
        assertTrue(dialog.text(R.id.textLine1).endsWith("\n$EMAIL"))
        assertEquals("Licence for version 3", dialog.text(R.id.textLine2))
        assertFalse(purchaseManager.isLicensed)
        dialog.findViewById<Button>(R.id.buttonOk).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun withoutAnAccountTheSignInErrorShows() {
        System.clearProperty(ACCOUNT_PROPERTY)
        activity.findViewById<Button>(R.id.buttonPurchase).performClick()
        val dialog = dialogWith(R.id.textLine2)
        assertEquals("Error: " + app.getString(R.string.message_invalid_credentials), dialog.text(R.id.textLine2))
        assertEquals("", purchaseManager.userEmail)
    }

    @Test
    fun aPaidPurchaseIsAcknowledgedStoredAndThanked() {
        // The next billing flow answers with this purchase; purchaseState 1 is the purchased state
        // in Play Billing.
        BillingClient.payNextPurchase(Purchase("""{"orderId":"GPA.1234-5678","purchaseToken":"token-1","purchaseState":1}""", ""))
        activity.findViewById<Button>(R.id.buttonPurchase).performClick()
        val dialog = dialogWith(R.id.text1)
        assertEquals(EMAIL, dialog.text(R.id.textEmail))
        assertTrue(purchaseManager.isLicensed)
        assertEquals("GPA.1234-5678", purchaseManager.orderId)
        // The store is kept as the string "1" for a purchase made through this billing flow.
        assertEquals("1", Functions(app).sharedPreferences.getString("store", ""))
        assertEquals("GPA.1234-5678", activity.findViewById<TextView>(R.id.textOrderId).text.toString())
        dialog.findViewById<Button>(R.id.buttonClose).performClick()
        // Closing the thank-you dialog finishes the purchase screen.
        idleUntil { activity.isFinishing }

        // the banner then stays hidden
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        // A fresh ActivityMain reads the stored licence when it starts, so its banner layout is
        // GONE.
        assertEquals(View.GONE, main.findViewById<View>(R.id.layoutBanner).visibility)
    }

    companion object {
        /**
         * The one address matched against the dialog title, the dialog's e-mail field and the
         * stored user e-mail.
         */
        private const val EMAIL = "buyer@example.com"
    }
}
