/*
 * Drives MultiCallback and ForwardingCallback directly, the way a library would call them. The
 * inputs are JSON bodies, Volley errors, completed Play services tasks, billing calls and app
 * callbacks, and each test checks that every answer reaches the right handler. MultiCallback is
 * built from a type number and one or two targets, and ForwardingCallback from a target and a
 * number. Each test calls the callback method and then asserts on the target's visible state: a
 * recorded answer, a toast, a title, a preference or a finished screen. Every test gets a freshly
 * set up activity and the helpers inherited from Dispatching.
 */
package mic.app.gastosdiarios.listeners

import android.content.*
import android.database.DatabaseUtils
import android.net.Uri
import android.view.View
import android.widget.*
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.*
import app.listeners.*
import com.android.billingclient.api.*
import com.android.volley.NetworkResponse
import com.android.volley.VolleyError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.*
import kotlinx.coroutines.CompletableDeferred
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.activities.*
import mic.app.gastosdiarios.ads.*
import mic.app.gastosdiarios.dialogs.*
import mic.app.gastosdiarios.files.*
import mic.app.gastosdiarios.fragments.*
import mic.app.gastosdiarios.models.ModelFileBackup
import mic.app.gastosdiarios.server.*
import mic.app.gastosdiarios.server.backups.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import talronor.TaskRunnable
import java.util.concurrent.*

// MultiCallback and ForwardingCallback: each callback reaches its handler
class CallbacksTest : Dispatching() {

    @Test
    fun multiCallbackServerAnswers() {
        // Every handler appends one line built from its arguments, so the final assertion checks
        // both which handler ran and the order the calls came in.
        val answers = mutableListOf<String>()
        val rates = RequestExchangeRate.OnFinished { success, rate, message -> answers += "$success $rate $message" }
        // A body that holds a rate for the requested currency yields true, 0.92 and an empty
        // message, which is the first expected entry.
        MultiCallback(10, "EUR", rates).onResponse(JSONObject("""{"rates":{"EUR":0.92}}"""))
        // A Volley error reaches the same rate handler as false, a rate of 0.0 and the error's
        // message.
        ForwardingCallback(rates, 0).onErrorResponse(VolleyError("offline"))
        val user = object : ServerDailyExpenses4.OnResponseUser {
            override fun onResponse(success: Boolean, state: Boolean, message: String, value: Int, otherValue: Int) {
                answers += "$success $state $message $value $otherValue"
            }
        }
        // The body's five keys, other_value included, map one to one onto the five handler
        // arguments, giving true true ok 3 4.
        MultiCallback(12, ServerDailyExpenses4(), user)
            .onResponse(JSONObject("""{"success":true,"state":true,"message":"ok","value":3,"other_value":4}"""))
        // On a network error the user handler gets false for both flags, the error's message and
        // zero for both numbers, even though the target here is a bare JSONObject.
        MultiCallback(12, JSONObject(), user).onErrorResponse(VolleyError("refused"))
        assertEquals(listOf("true 0.92 ", "false 0.0 offline", "true true ok 3 4", "false false refused 0 0"), answers)
    }

    @Test
    fun multiCallbackCompletesFutures() {
        // CallbackToFutureAdapter calls the resolver at once, but the future completes only when
        // the deferred does, which happens on the next line before get() is read.
        val deferred = CompletableDeferred<String>()
        val future = CallbackToFutureAdapter.getFuture(MultiCallback(1, deferred, "tag"))
        deferred.complete("done")
        assertEquals("done", future.get())
        // The executor runs the block on the calling thread, so the 42 returned by the lambda has
        // already completed the future when get() is called.
        assertEquals(42, CallbackToFutureAdapter.getFuture(MultiCallback(0, Executor { it.run() }, { 42 })).get())
    }

    @Test
    fun forwardingCallbackLibraryCallbacks() {
        // The assertion expects the input fraction back unchanged, within 1e-6.
        assertEquals(0.3f, ForwardingCallback("linear", 0).getInterpolation(0.3f), 1e-6f)

        val target = View(activity)
        // A receive-content listener for image MIME types gives the view a handler for the
        // committed image; returning null from it marks all content as consumed.
        ViewCompat.setOnReceiveContentListener(target, arrayOf("image/*")) { _, _ -> null }
        val content = InputContentInfoCompat(Uri.parse("content://images/1"), ClipDescription("image", arrayOf("image/png")), null)
        assertTrue(ForwardingCallback(target, 0).onCommitContent(content, 0, null))

        val deferred = CompletableDeferred<Int>()
        // Tasks.forResult gives a task that is already complete, so the deferred is completed
        // synchronously and getCompleted does not throw.
        ForwardingCallback(deferred, 0).onComplete(Tasks.forResult(5))
        assertEquals(5, deferred.getCompleted())

        val latch = CountDownLatch(1)
        // Number 15 with a latch is expected to count it down once, and 16 with a Runnable to run
        // it; the continuation adds one to the task result, so 1 becomes 2.
        ForwardingCallback(latch, 15).then(Tasks.forResult(null))
        var ran = false
        ForwardingCallback(Runnable { ran = true }, 16).then(Tasks.forResult(null))
        val next = ForwardingCallback(SuccessContinuation<Int, Int> { Tasks.forResult(it!! + 1) }, 0).then(Tasks.forResult(1))
        // The continuation returns a Task, so it is cast before its already set result is read.
        assertEquals(listOf(0L, true, 2), listOf(latch.count, ran, (next as Task<*>).result))
        val callback = object : SupportSQLiteOpenHelper.Callback(1) {
            override fun onCreate(db: SupportSQLiteDatabase) {}
            override fun onUpgrade(db: SupportSQLiteDatabase, old: Int, new: Int) {}
        }
        // create(config) must open a helper whose databaseName is taken from the configuration's
        // name.
        val config = SupportSQLiteOpenHelper.Configuration.builder(activity).name("w.db").callback(callback).build()
        assertEquals("w.db", ForwardingCallback(activity, 0).create(config).databaseName)
    }

    @Test
    fun forwardingCallbackAppCallbacks() {
        val consent = ConsentInformation(activity)
        // A successful consent update must leave canRequestAds true.
        ForwardingCallback(consent, 0).onConsentInfoUpdateSuccess()
        assertTrue(consent.canRequestAds)

        var rewarded: Boolean? = null
        // The earned reward is recorded first and reported through the lambda when finish() runs,
        // which gives true.
        val manager = RewardedManager { rewarded = it }
        ForwardingCallback(manager, 0).onUserEarnedReward(object : RewardItem {
            override fun getAmount() = 1
            override fun getType() = "share"
        })
        manager.finish()
        assertEquals(true, rewarded)

        val setting = CheckBox(activity)
        // The fragment is added first so it has its activity; a click on row 0 with a CheckBox as
        // the item view must toggle it to checked.
        ForwardingCallback(added(FragmentSettings()), 0).onItemClicked(RecyclerView(activity), 0, setting)
        assertTrue(setting.isChecked)
        // The date text must reach the host activity's title unchanged.
        ForwardingCallback(added(FragmentFrequentRecords()), 0).onUpdateDate("01/02/2026")
        assertEquals("01/02/2026", activity.title)

        val currencies = added(FragmentCurrencyFormat())
        val list = ListView(activity)
        // TaskRunnable 19 gives the ListView to the currency fragment before add() is called, so
        // add() has a list to fill.
        TaskRunnable(19, currencies, list).run()
        // The row is inserted after the list is attached and before add(); the adapter's first
        // item joins iso_code and symbol with a space, so AAA and ZZ give "AAA ZZ".
        Database(activity).writableDatabase.execSQL(
            "INSERT INTO table_accounts (account, selected, symbol, iso_code) VALUES ('Bank', 0, 'ZZ', 'AAA')")
        ForwardingCallback(currencies, 0).add()
        assertEquals("AAA ZZ", list.adapter.getItem(0))
    }

    @Test
    fun multiCallbackAppAnswers() {
        val answers = mutableListOf<String>()
        val finished = object : Services.OnFinished {
            override fun onFinish(success: Boolean?, message: String) { answers += "$success $message" }
        }
        // A 200 response whose body is "sent" reports true and the body text.
        MultiCallback(11, RequestMail(), finished).onResponse(NetworkResponse(200, "sent".toByteArray(), false, 0, emptyList()))
        val backups = object : Services.OnDownloadFinished, Services.OnBackupFinished, Services.OnSearchFinished {
            override fun onDownloadFinished(success: Boolean, data: String) { answers += "$success $data" }
            override fun onBackupFinished(success: Boolean, message: String) { answers += "$success $message" }
            override fun onSearchFinished(success: Boolean, files: List<String>) { answers += "$success $files" }
        }
        // One body serves every backup type. Each handler takes its own key: data for downloads,
        // message for backups and files for searches, while a success of 1 reads as true.
        val response = JSONObject("""{"success":1,"message":"saved","data":"{}","files":["a.json","b.json"]}""")
        // Types 14 to 16 go to RequestBackups and 17 and 18 to RequestBackupsS3, so the answers
        // arrive in the order download, backup, search, search, backup.
        for ((type, server) in listOf(14 to RequestBackups(), 15 to RequestBackups(), 16 to RequestBackups(),
            17 to RequestBackupsS3(), 18 to RequestBackupsS3())) MultiCallback(type, server, backups).onResponse(response)
        assertEquals(listOf("true sent", "true {}", "true saved", "true [a.json, b.json]", "true [a.json, b.json]", "true saved"), answers)

        val login = Robolectric.buildActivity(ActivityDailyExpenses4Login::class.java).setup().get()
        val loading = loading()
        // A failed login result must dismiss the loading dialog and toast the message; settle()
        // runs the pending fragment transaction so that isAdded reflects the dismissal.
        MultiCallback(0, login, loading).onResult(false, "no account")
        settle()
        assertEquals(listOf(false, "no account"), listOf(loading.isAdded, ShadowToast.getTextOfLatestToast()))
        // A successful forwarded response on its own must leave the login screen open.
        ForwardingCallback(login, 0).onResponse(true, "")
        assertFalse(login.isFinishing)
        // A full success with the email as target must finish the screen and return that email
        // under the result intent's email extra.
        MultiCallback(0, login, "ana@x.org").onResponse(true, true, "", 1, 0)
        assertEquals(listOf(true, "ana@x.org"), listOf(login.isFinishing, shadowOf(login).resultIntent.getStringExtra("email")))

        val intro = added(FragmentIntro01())
        // A failed finish must show the not-found message followed by one space and the email.
        MultiCallback(0, intro, "ana@x.org").finish(false, "")
        assertEquals(activity.getString(R.string.message_not_found_email) + " ana@x.org", ShadowToast.getTextOfLatestToast())
        // A failed result must show its message exactly as given.
        ForwardingCallback(intro, 0).onResult(false, "cancelled")
        assertEquals("cancelled", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun storeAndShareCallbacks() {
        val store = Robolectric.buildActivity(ActivityStore::class.java).setup().get()
        // The purchase-update listener does nothing here; the store activity gets its results
        // through the callbacks passed to each later call.
        val client = BillingClient.newBuilder(store).setListener { _, _ -> }.build()
        // The store activity is the product-details callback, so the one in-app product queried
        // must end up in store.products.
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf(
            QueryProductDetailsParams.Product.newBuilder().setProductId("daily_expenses_license")
                .setProductType(BillingClient.ProductType.INAPP).build())).build(), ForwardingCallback(store, 0))
        // The order id in this purchase JSON is the value the acknowledgement handler must save
        // under store_order_id.
        val purchase = Purchase("""{"orderId":"GPA.1","purchaseToken":"t1","purchaseState":1}""", "")
        BillingClient.payNextPurchase(purchase)
        client.launchBillingFlow(store, BillingFlowParams.newBuilder().build())
        // Idling the main looper after each asynchronous billing call delivers that call's
        // callback before the next step runs.
        ShadowLooper.idleMainLooper()
        client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken("t1").build(), MultiCallback(0, store, purchase))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(1, "GPA.1"), listOf(store.products.size, preferences.getString("store_order_id", "")))

        val share = DialogShare(activity, "Report", "March").apply { show() }
        val loading = loading()
        // A successful send must close both the share dialog and the loading dialog and show the
        // message as a toast.
        MultiCallback(0, share, loading).onFinish(true, "mail sent")
        settle()
        assertEquals(listOf(false, false, "mail sent"), listOf(share.isShowing, loading.isAdded, ShadowToast.getTextOfLatestToast()))
        // Marking a new share dialog as finished must start a chooser intent.
        ForwardingCallback(DialogShare(activity, "Report", "March"), 0).setFinished(true)
        assertEquals(Intent.ACTION_CHOOSER, started().action)
    }

    @Test
    fun deviceBackupReplacesTheDatabase() {
        val backups = BackupManager(activity)
        // The database is written and closed before the copy so that the file on disk holds the
        // Bank row. Deleting it afterwards means the row found at the end must have come back
        // through the restored copy.
        Database(activity).apply { writableDatabase.execSQL("INSERT INTO table_accounts (account, selected) VALUES ('Bank', 0)"); close() }
        backups.copyFile(activity.getDatabasePath("database"), backups.getFileContainer("device.sqlite"))
        activity.deleteDatabase("database")
        // Selecting the backup by its file name must restore it and show the information toast
        // checked below.
        ForwardingCallback(SearchBackupsOnDevice(activity), 0).onBackupSelected(ModelFileBackup("device.sqlite", "", "", 0))
        assertEquals(activity.getString(R.string.message_information_02), ShadowToast.getTextOfLatestToast())
        assertEquals(1L, DatabaseUtils.queryNumEntries(Database(activity).readableDatabase, "table_accounts", "account=?", arrayOf("Bank")))
    }
}
