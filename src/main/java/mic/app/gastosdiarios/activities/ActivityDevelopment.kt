package mic.app.gastosdiarios.activities

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.files.FillDatabase

/**
 * Tools for development: fills the database with example data.
 */
class ActivityDevelopment : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_development)
        findViewById<Button>(R.id.buttonFillDatabase).setOnClickListener { onViewClick(this, it) }
    }

    companion object {
        private const val TAG: String = "ACTIVITY_DEVELOPMENT"

        @JvmStatic
        fun onViewClick(development: ActivityDevelopment, view: View) {
            Log.i(TAG, "onViewClick()")
            FillDatabase(development).executeOnBackground()
        }
    }
}
