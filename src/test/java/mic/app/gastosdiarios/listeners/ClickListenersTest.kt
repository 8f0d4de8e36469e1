/*
 * Clicks each listener type with a plain view and checks that the case chosen by its number
 * reaches the expected screen, dialog, fragment or preference. Most cases give the listener a
 * shown Dialog and assert that it is closed afterwards. Other cases assert on a finished activity,
 * the next intent in the activity's started queue, a stored preference or the title the handler
 * set. The calculator, calendar, share and reward dialogs each have their own listener and their
 * own test. The fixtures come from Dispatching.
 */
package mic.app.gastosdiarios.listeners

import android.content.*
import android.database.*
import android.provider.MediaStore
import android.view.View
import android.widget.*
import app.listeners.*
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.activities.*
import mic.app.gastosdiarios.ads.RewardedManager
import mic.app.gastosdiarios.dialogs.*
import mic.app.gastosdiarios.files.CapturePhotos
import mic.app.gastosdiarios.fragments.*
import mic.app.gastosdiarios.holders.HolderChartPie
import mic.app.gastosdiarios.models.ModelCell
import mic.app.gastosdiarios.server.backups.ServerBackupsS3
import mic.app.gastosdiarios.utils.MenuRecords
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.util.Calendar
import java.util.concurrent.TimeUnit

// The click dispatchers: each case reaches its handler
class ClickListenersTest : Dispatching() {

    @Test
    fun dialogActionListenerClosesEachDialog() {
        // Every type from 0 to 29 must close its dialog, whatever else the case does.
        for (type in 0..29) {
            val dialog = dialog()
            DialogActionListener(dialog, type).onClick(view)
            assertFalse("type $type", dialog.isShowing)
        }
    }

    @Test
    fun viewClickListenerReachesEachScreen() {
        for ((type, screen) in listOf(6 to ActivityHelp::class.java, 7 to ActivityShowPhotos::class.java,
            8 to ActivityStore::class.java)) {
            // Each screen is built and set up before the click, and the click of the matching type
            // must finish it.
            val opened = Robolectric.buildActivity(screen).setup().get()
            ViewClickListener(opened, type).onClick(view)
            assertTrue("type $type", opened.isFinishing)
        }
        val loading = loading()
        // With the loading dialog as target the click dismisses it; settle() applies the removal
        // before isAdded is read.
        ViewClickListener(loading, 0).onClick(view)
        settle()
        assertFalse(loading.isAdded)
        val holder = HolderChartPie(View(activity))
        // Type 10 on a chart holder must activate the holder's item view.
        ViewClickListener(holder, 10).onClick(view)
        assertTrue(holder.itemView.isActivated)
        // Type 11 on the help fragment must start an intent whose data is the help address.
        ViewClickListener(added(FragmentHelp()), 11).onClick(view)
        assertEquals("https://backend.example/help", started().dataString)
    }

    @Test
    fun multiClickListenerDialogButtons() {
        val cards = Robolectric.buildActivity(ActivityCardViews::class.java).setup().get()
        val records = Robolectric.buildActivity(ActivityEditRecords::class.java).setup().get()
        var updated = false
        // A dynamic proxy implements AppUpdateManager. Every call returns null, and a call to
        // completeUpdate sets updated, which the final assertion checks for case -1.
        val updates = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppUpdateManager::class.java)) { _, method, _ ->
            updated = updated || method.name == "completeUpdate"; null
        }
        val share = DialogShare(activity, "Report", "March").apply { show() }
        val password = Robolectric.buildActivity(ActivityPassword::class.java).setup().get()
        // The password field is filled so that the case 11 click has text to clear; the field must
        // be empty at the end.
        password.findViewById<EditText>(R.id.editPassword).setText("0000")
        // Each pair is a type and its target. Every click gets a new shown dialog that must close,
        // while the other targets are checked once after the loop.
        val cases = listOf(2 to share, 8 to cards, 11 to password, 9 to records, 13 to CapturePhotos(activity), 16 to FragmentBudgets(),
            19 to FragmentHelp(), 20 to FragmentHome(), 21 to FragmentIntro01(), 23 to FragmentMovementList(),
            27 to ServerBackupsS3(), 28 to MenuRecords(), -1 to updates)
        for ((type, target) in cases) {
            val dialog = dialog()
            MultiClickListener(type, target, dialog).onClick(view)
            assertFalse("type $type", dialog.isShowing)
        }
        assertTrue(cards.isFinishing && records.isFinishing && updated && !share.isShowing)
        assertEquals("", password.findViewById<EditText>(R.id.editPassword).text.toString())
        // The next started intent must be the image capture action from the CapturePhotos case.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started().action)
    }

    @Test
    fun multiClickListenerOtherTargets() {
        var acted = false
        // The snackbar is shown and the looper idled so that it is actually on screen before the
        // action is clicked.
        val bar = Snackbar.make(activity.findViewById(android.R.id.content), "deleted", Snackbar.LENGTH_INDEFINITE).apply { show() }
        ShadowLooper.idleMainLooper()
        // Case 4 runs the given listener and dismisses the bar; idling again lets the dismissal
        // finish before isShownOrQueued is read.
        MultiClickListener(4, bar, View.OnClickListener { acted = true }).onClick(view)
        ShadowLooper.idleMainLooper()
        assertTrue(acted && !bar.isShownOrQueued)

        val agenda = added(FragmentAgenda())
        // Case 14 takes the date from a cell model and case 15 from a plain string, and both must
        // set it as the activity title.
        MultiClickListener(14, agenda, ModelCell("05/03/2026")).onClick(view)
        assertEquals("05/03/2026", activity.title)
        MultiClickListener(15, agenda, "06/03/2026").onClick(view)
        assertEquals("06/03/2026", activity.title)

        // Case 17 splits key=value text and stores the value under the key; case 26 stores the
        // text as the password and turns password_enabled on.
        MultiClickListener(17, added(FragmentDevelopment()), EditText(activity).apply { setText("first_open=no") }).onClick(view)
        MultiClickListener(26, added(FragmentSettings()), EditText(activity).apply { setText("4321") }).onClick(view)
        assertEquals(listOf("no", "4321", true), listOf(preferences.getString("first_open", ""),
            preferences.getString("password", ""), preferences.getBoolean("password_enabled", false)))

        val dialog = dialog()
        // The cursor is moved to its first row so the handler can read _id 7, which must become
        // the id extra of the activity it starts.
        MultiClickListener(18, MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(7L)); moveToFirst() }, dialog).onClick(view)
        assertFalse(dialog.isShowing)
        assertEquals(7L, started().getLongExtra("id", 0))

        // the pulse starts from the image at rest and ends there
        val image = ImageView(activity).apply { scaleX = 2f }
        // The scale is set to 2 beforehand, so ending at exactly 1 shows that the animation reset
        // it. Two seconds of looper time let the animation finish.
        MultiClickListener(22, added(FragmentIntro03()), image).onClick(view)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(1f, image.scaleX)
    }

    @Test
    fun itemClickListenerOpensTheItemClicked() {
        // Row 0 holds a category name and row 1 a currency line written as code then symbol; each
        // case reads the row it is given.
        val list = ListView(activity).apply { adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, listOf("Food", "EUR €")) }
        val categories = Robolectric.buildActivity(ActivityEditCategories::class.java).setup().get()
        // Type 1 must put the clicked row's text into the activity title.
        ItemClickListener(categories, 1).onItemClick(list, view, 0, 0)
        assertEquals("Food", categories.title)
        for ((type, fragment) in listOf(2 to FragmentAgenda(), 5 to FragmentFrequentRecords(), 6 to FragmentMovementList())) {
            // For these fragments the row id argument 9, not the position 1, must become the id
            // extra of the started intent.
            ItemClickListener(added(fragment), type).onItemClick(list, view, 1, 9)
            assertEquals("type $type", 9L, started().getLongExtra("id", 0))
        }
        // The budget case must pass the clicked row's text as the category extra.
        ItemClickListener(added(FragmentBudgets()), 3).onItemClick(list, view, 0, 1)
        assertEquals("Food", started().getStringExtra("category"))
        // Row 1 holds "EUR €", and the currency case must store the part after the space, €, as
        // currency_symbol.
        ItemClickListener(added(FragmentCurrencyFormat()), 4).onItemClick(list, view, 1, 2)
        assertEquals("€", preferences.getString("currency_symbol", ""))
    }

    @Test
    fun calculatorKeys() {
        val amount = TextView(activity)
        // Each run opens a new calculator bound to the same TextView, presses the keys in order
        // and returns whatever was written to the TextView.
        fun press(vararg keys: Int): String {
            val calculator = DialogCalculator(activity, amount).apply { show() }
            for (key in keys) CalculatorClickListener(calculator, key).onClick(view)
            assertFalse(calculator.isShowing)
            return amount.text.toString()
        }
        // 12.5 + 7 × 2 = 39 (left to right); 9 - 4 ÷ 2 = 2.5; 25 % = 0.25; 123 delete = 12; 8 clear 3 = 3
        assertEquals("39", press(1, 2, 10, 5, 11, 7, 13, 2, 15, 19))
        // Keys are evaluated left to right, so 9 − 4 gives 5 and 5 ÷ 2 gives 2.5 rather than 7;
        // the first run likewise gives 19.5 × 2 = 39 rather than 26.5.
        assertEquals("2.5", press(9, 12, 4, 14, 2, 19))
        assertEquals("0.25", press(2, 5, 18, 19))
        assertEquals("12", press(1, 2, 3, 17, 19))
        assertEquals("3", press(8, 16, 3, 19))
        // Key 20 closes the dialog without writing, so the text left by the previous run, 3,
        // stays.
        assertEquals("3", press(5, 20))
    }

    @Test
    fun calendarMovesAndPicks() {
        // months back, on, years back, on: day 7 of the month shown is picked; 4 closes
        var picked = ""
        // Move 1 then move 2 goes one month on and twelve back, a net shift of -11; move 3 alone
        // goes twelve months on.
        for ((moves, shift) in listOf(listOf(0) to -1, listOf(1, 2) to -11, listOf(3) to 12, listOf(4) to 0)) {
            // A new dialog each round keeps the shifts from adding up across rounds; the lambda
            // keeps the last date picked.
            val calendar = DialogCalendar(activity) { picked = it }.apply { show() }
            for (move in moves) CalendarClickListener(calendar, move).onClick(view)
            // Clicking a TextView with text 7 through MultiClickListener type 1 picks that day;
            // the close case picks nothing.
            if (moves != listOf(4)) MultiClickListener(1, calendar, TextView(activity).apply { text = "7" }).onClick(view)
            val month = Calendar.getInstance().apply { add(Calendar.MONTH, shift) }
            // The expected text is built from today's calendar moved by the shift, giving day 07,
            // a two-digit month and a four-digit year; the close round skips this check.
            if (shift != 0) assertEquals(String.format("07/%02d/%04d", month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR)), picked)
            assertFalse(calendar.isShowing)
        }
    }

    @Test
    fun shareDialogSendsTheTextChosen() {
        fun share() = DialogShare(activity, "Report", "March: 120").apply { show() }
        // Each type from 1 to 4 must target one app package and send the dialog's text as
        // EXTRA_TEXT.
        for ((type, app) in listOf(1 to "com.google.android.gm", 2 to "com.whatsapp", 3 to "org.telegram.messenger", 4 to "com.facebook.orca")) {
            val dialog = share()
            ShareClickListener(dialog, type).onClick(view)
            assertEquals(listOf(app, "March: 120"), started().let { listOf(it.`package`, it.getStringExtra(Intent.EXTRA_TEXT)) })
            assertFalse(dialog.isShowing)
        }
        // The item clicks use position equal to type, so type 0 picks the first item as text and
        // type 1 picks the second as subject.
        val items = arrayListOf<Any>("April: 80", "Expenses")
        val list = ListView(activity)
        val dialog = share()
        for (type in 0..1) {
            val choice = dialog()
            ShareItemClickListener(dialog, items, choice, type).onItemClick(list, view, type, 0)
            assertFalse(choice.isShowing)
        }
        // Type 0 wraps the send intent in a chooser, and the inner intent must carry the text and
        // subject chosen above.
        ShareClickListener(dialog, 0).onClick(view)
        val chooser = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf("April: 80", "Expenses"), listOf(chooser.getStringExtra(Intent.EXTRA_TEXT), chooser.getStringExtra(Intent.EXTRA_SUBJECT)))
        val closed = share()
        // Type 5 must close the dialog.
        ShareClickListener(closed, 5).onClick(view)
        assertFalse(closed.isShowing)
    }

    @Test
    fun rewardDialogsEndTheReward() {
        val rewards = mutableListOf<Boolean>()
        for (type in 0..1) {
            val dialog = dialog()
            // Both buttons must close their dialog and report false to the rewarded callback.
            RewardDialogClickListener(dialog, RewardedManager { rewards += it }, type).onClick(view)
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf(false, false), rewards)
    }
}
