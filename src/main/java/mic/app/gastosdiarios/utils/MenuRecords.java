/*
 * A dialog button handler that dismisses the dialog whichever button was pressed.
 */
package mic.app.gastosdiarios.utils;

import android.app.Dialog;
import android.view.View;

public class MenuRecords {

    public static void onDialogButtonClick(MenuRecords menu, Dialog dialog, View view) {
        dialog.dismiss();
    }
}
