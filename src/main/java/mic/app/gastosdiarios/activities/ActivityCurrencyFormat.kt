package mic.app.gastosdiarios.activities

import android.app.Activity

class ActivityCurrencyFormat : Activity() {

    // told when a currency has been added
    fun interface OnAddCurrencyListener {
        /**
         * No argument says which currency was added.
         */
        fun add()
    }
}
