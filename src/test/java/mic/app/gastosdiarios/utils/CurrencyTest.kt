/*
 * Robolectric tests of Currency's formatting and Colors' palettes. A new Currency formats a number
 * after each change. It starts with the defaults, then the selected account gets a symbol and ISO
 * code in table_accounts that shared preferences make visible, then decimals, format and gravity
 * change. The palette test checks six palettes' sizes, first colours and common last colour.
 */
package mic.app.gastosdiarios.utils

import android.graphics.Color
import com.github.mikephil.charting.utils.ColorTemplate
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.files.Database
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CurrencyTest {

    private val app = RuntimeEnvironment.getApplication()
    private val preferences = Functions(app).sharedPreferences

    @Test
    fun formatsWithTheStoredPreferencesAndTheSelectedAccountsCurrency() {
        assertEquals("1,234.50", Currency(app).format(1234.5))
        // -0.001 rounds to zero at two decimals and comes out without a minus sign.
        assertEquals("0.00", Currency(app).format(-0.001))

        Database(app).writableDatabase.execSQL("UPDATE table_accounts SET symbol='€', iso_code='EUR' WHERE selected=1")
        preferences.edit().putBoolean("symbol_visible", true).putBoolean("iso_code_visible", true).commit()
        assertEquals("EUR € 1,234.50", Currency(app).format(1234.5))

        preferences.edit().putInt("decimals_number", 3).putInt("currency_format", 1).putInt("currency_gravity", 1).commit()
        // Three decimals, format 1 swapping the grouping and decimal marks, and gravity 1 putting
        // the symbol and then the code after the number give this.
        assertEquals("1.234,500 € EUR", Currency(app).format(1234.5))
    }

    @Test
    fun palettesStartWithTheirColoursAndEndWithTheExtraOnes() {
        val colors = Colors(app)
        val firsts = listOf(ColorTemplate.VORDIPLOM_COLORS[0], ColorTemplate.COLORFUL_COLORS[0], ColorTemplate.PASTEL_COLORS[0],
            app.getColor(R.color.deco_01), app.getColor(R.color.cute_01), app.getColor(R.color.greytone_01))
        val sizes = listOf(49, 49, 49, 42, 39, 39)
        for (type in 1..6) {
            val list = colors.getListColors(type)
            assertEquals(sizes[type - 1], list.size)
            assertEquals(firsts[type - 1], list[0])
            assertEquals(Color.argb(255, 255, 153, 255), list.last())
        }
    }
}
