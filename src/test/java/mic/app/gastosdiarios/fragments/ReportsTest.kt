/*
 * Tests the three report screens opened from the main screen and the chart dialog each one shows.
 * The init block seeds seven movements; the expected totals all match the Cash rows only. open
 * clicks an entry and returns the new fragment's view. chart opens the chart dialog, finds its
 * ViewGraphics and draws it once onto a bitmap before anything is read, and field reads the
 * chart's private int fields by reflection. Report data is read back through static getters of the
 * fragments.
 */
package mic.app.gastosdiarios.fragments

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import mic.app.gastosdiarios.MainApplication
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.activities.ActivityMain
import mic.app.gastosdiarios.files.Database
import mic.app.gastosdiarios.graphics.ViewGraphics
import mic.app.gastosdiarios.utils.Functions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReportsTest {

    private val main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()

    init {
        val db = Database(main).writableDatabase
        for ((account, category, amount, date) in listOf(
            listOf("Cash", "Sales", "+1000", "01/01/2026"), listOf("Cash", "Food", "-200", "05/01/2026"),
            listOf("Cash", "Home", "-50", "09/01/2026"), listOf("Cash", "Food", "-300", "01/02/2026"),
            listOf("Cash", "Clothes", "-100", "02/02/2026"), listOf("Cash", "Sales", "+500", "01/03/2025"),
            listOf("Credit card", "Food", "-999", "05/01/2026"))) {
            // Splits each signed amount and date, e.g. -200 on 05/01/2026 is stored as amount 200,
            // sign -, month 1, year 2026.
            db.execSQL("INSERT INTO table_movements (account, category, amount, sign, date, month, year) VALUES (?, ?, ?, ?, ?, ?, ?)",
                arrayOf(account, category, amount.substring(1), amount.substring(0, 1), date, date.substring(3, 5).toInt(), date.substring(6).toInt()))
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // opens the report from its entry of the main screen
    private fun open(entry: Int): View {
        main.findViewById<TextView>(entry).performClick()
        idle()
        // The report fragment is the last one added.
        return main.supportFragmentManager.fragments.last().requireView()
    }

    // the chart of the report, drawn once
    private fun chart(report: View): ViewGraphics {
        report.findViewById<View>(R.id.buttonChart).performClick()
        idle()
        val chart = find(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // The bitmap takes the chart's laid-out size.
        chart.draw(Canvas(Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888)))
        return chart
    }

    /**
     * Depth-first search of the view tree; returns the first ViewGraphics found, or null.
     */
    private fun find(view: View): ViewGraphics? =
        view as? ViewGraphics ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    // an int field of the chart
    private fun field(chart: ViewGraphics, name: String) =
        ViewGraphics::class.java.getDeclaredField(name).apply { isAccessible = true }.getInt(chart)

    private fun tapFirstRow(report: View) {
        val list = report.findViewById<ListView>(R.id.listReport)
        // Clicking row 0 changes the sort order, as the tests check afterwards.
        list.performItemClick(list.getChildAt(0), 0, 0)
    }

    @Test
    fun reportByDateSortsAndItsChartCyclesTypesAndBackgrounds() {
        val report = open(R.id.textReportByDate)
        // Labels are MM/yy in date order. January has income 1000 and expenses 200+50=250;
        // February has expenses 300+100=400.
        assertEquals(listOf("03/25", "01/26", "02/26"), FragmentReportByDate.getListLabels())
        assertEquals(listOf(500.0, 1000.0, 0.0), FragmentReportByDate.getListIncomes())
        assertEquals(listOf(0.0, 250.0, 400.0), FragmentReportByDate.getListExpenses())
        tapFirstRow(report)
        // The order now follows incomes from highest to lowest: 1000, 500, 0.
        assertEquals(listOf("01/26", "03/25", "02/26"), FragmentReportByDate.getListLabels())

        val chart = chart(report)
        assertEquals("reports_by_date", Functions(main).sharedPreferences.getString("report_type_graph", ""))
        // Opening the chart sends a screen hit named ActivityMain to the tracker.
        assertEquals("ActivityMain", MainApplication.instance!!.defaultTracker.hits.last()["&cd"])
        val field = { name: String -> field(chart, name) }
        // A 200 ms gesture from (100, 200); horizontal moves step the chart type, vertical moves
        // step the background.
        val swipe = { dx: Float, dy: Float ->
            val time = SystemClock.uptimeMillis()
            chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
            Thread.sleep(200)
            chart.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100f + dx, 200f + dy, 0))
        }
        val types = List(3) { swipe(200f, 0f); field("type") }
        // Three swipes cycle the type 1, 2 and back to 0.
        assertEquals(listOf(1, 2, 0), types)
        val backgrounds = List(4) { swipe(0f, 200f); field("background") }
        // Four swipes cycle the background 1, 2, 3 and back to 0.
        assertEquals(listOf(1, 2, 3, 0), backgrounds)
    }

    @Test
    fun chartAxesHoldTheirPeak() {
        val db = Database(main).writableDatabase
        // January Sales becomes 1550, the peak, and the axis maximum rounds up to 2000.
        db.execSQL("UPDATE table_movements SET amount = ? WHERE category = ? AND date = ?", arrayOf(1550, "Sales", "01/01/2026"))
        assertEquals(2000, field(chart(open(R.id.textReportByDate)), "maxValue"))

        // trends of amounts below one unit
        db.execSQL("UPDATE table_movements SET amount = amount / ?", arrayOf(1000))
        // With every value below one, the axis maximum is still 1.
        assertEquals(1, field(chart(open(R.id.textTrends)), "maxValue"))
    }

    @Test
    fun reportByCategorySortsByTotalThenByName() {
        val report = open(R.id.textReportByCategory)
        // Totals are Food 500, Clothes 100, Home 50; tapping the first row switches to name order.
        assertEquals(listOf("Food", "Clothes", "Home"), FragmentReportByCategory.getListCategories())
        assertEquals(listOf("500.00", "100.00", "50.00"), FragmentReportByCategory.getListLabels())
        assertEquals(listOf(500.0, 100.0, 50.0), FragmentReportByCategory.getListAmounts())
        tapFirstRow(report)
        assertEquals(listOf("Clothes", "Food", "Home"), FragmentReportByCategory.getListCategories())
        chart(report)
    }

    @Test
    fun trendsFollowTheCategoriesThatSpentMostByMonth() {
        val report = open(R.id.textTrends)
        // Categories are ranked by total spent: Food, Clothes, Home. Each month lists one amount
        // per category in that order, with 0 where nothing was spent. The maximum is Food's 300 in
        // February.
        assertEquals(listOf("Food", "Clothes", "Home"), FragmentTrends.getListChosenCategories())
        assertEquals(listOf("01/26", "02/26"), FragmentTrends.getListLabels())
        assertEquals(listOf(200.0, 0.0, 50.0), FragmentTrends.getListDataTrends()["01/26"]!!.map { it.amount })
        assertEquals(listOf(300.0, 100.0, 0.0), FragmentTrends.getListDataTrends()["02/26"]!!.map { it.amount })
        assertEquals(300.0, FragmentTrends.getMaxValue(), 0.0)
        assertEquals(3, FragmentTrends.getTotalCategories())
        chart(report)
    }
}
