/*
 * Exercises FillDatabase, reached through the development screen's fill button or called directly.
 * It fills the app database with sample budgets, accounts and movements on a worker thread and
 * ends with a toast. Each test instance builds the activity and opens a readable database once;
 * count queries that database with an optional where clause. One test checks how the sample data
 * spreads over this month and the two years before, and that a second fill adds nothing. The other
 * swaps in a fixed date to show that days February lacks are skipped.
 */
package mic.app.gastosdiarios.files

import android.database.DatabaseUtils
import android.os.Looper
import android.widget.Button
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.activities.ActivityDevelopment
import mic.app.gastosdiarios.utils.Functions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class FillDatabaseTest {

    private val activity = Robolectric.buildActivity(ActivityDevelopment::class.java).setup().get()
    private val db = Database(activity).readableDatabase

    /**
     * A null where counts every row of the table.
     */
    private fun count(table: String, where: String? = null) = DatabaseUtils.queryNumEntries(db, table, where)

    // the toast FillDatabase shows once the worker thread is done; the progress dialog is gone
    private fun resultToast(): String {
        // Polls for up to 30 seconds, draining the main looper so the worker's toast gets posted.
        // It then checks that the progress dialog is closed and resets toasts, so the next call
        // waits for a new one.
        val end = System.currentTimeMillis() + 30000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        return ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }
    }

    @Test
    fun fillsAnEmptyDatabaseOnce() {
        val button = activity.findViewById<Button>(R.id.buttonFillDatabase)
        button.performClick()
        assertEquals(activity.getString(R.string.message_toast_01), resultToast())

        val year = Calendar.getInstance().get(Calendar.YEAR)
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        val budgets = db.rawQuery("SELECT category, budget FROM table_budgets ORDER BY _id", null)
            .use { c -> List(c.count) { c.moveToNext(); c.getString(0) + "=" + c.getInt(1) } }
        assertEquals(listOf("Home=1400", "Health=1200", "Services=850"), budgets)
        // This month gets more than 30 movements, and no other month of this year gets any.
        assertTrue(count("table_movements", "year=$year AND month=$month") > 30)
        assertEquals(0, count("table_movements", "year=$year AND month<>$month"))
        // The previous year holds 60 movements, two years back holds 24, and no earlier year holds
        // any.
        assertEquals(60, count("table_movements", "year=${year - 1}"))
        assertEquals(24, count("table_movements", "year=${year - 2}"))
        assertEquals(0, count("table_movements", "year<${year - 2}"))
        // the card and savings accounts were added with their categories, not selected
        assertEquals(3, count("table_accounts"))
        assertEquals("Cash", Functions(activity).getSelectedAccounts(Database(activity)))

        // Table sizes are taken before the second click; the second fill must report
        // message_attention_20 and leave all three unchanged.
        val sizes = listOf(count("table_movements"), count("table_budgets"), count("table_categories"))
        button.performClick()
        assertEquals(activity.getString(R.string.message_attention_20), resultToast())
        assertEquals(sizes, listOf(count("table_movements"), count("table_budgets"), count("table_categories")))
    }

    @Test
    fun skipsDaysTheMonthDoesNotHave() {
        val fill = FillDatabase(activity)
        val february = object : Functions(activity) {
            override fun getDate() = "15/02/2023"
        }
        // Sets the private functions field by reflection, so FillDatabase takes 15/02/2023 as
        // today.
        FillDatabase::class.java.getDeclaredField("functions").apply { isAccessible = true }.set(fill, february)
        // Runs the work directly, without the button.
        fill.executeOnBackground()
        resultToast()

        assertTrue(count("table_movements", "date='28/02/2023'") > 0)
        // 2023 is not a leap year: the 28th gets rows, while the 29th and 30th get none.
        assertEquals(0, count("table_movements", "date IN ('29/02/2023', '30/02/2023')"))
        // The year before the fixed date, 2022, still gets 60.
        assertEquals(60, count("table_movements", "year=2022"))
    }
}
