/*
 * Sends a click to a static handler in one of many screens, dialogs and helpers, selected by an
 * integer code, passing only the Dialog the listener was built with and the clicked view. The
 * codes are grouped by owner: 0 to 2 for the backup, share and Dropbox dialogs, 3 to 19 for
 * activities, 20 to 22 for file helpers, and 23 to 28 plus the default for fragments. The code is
 * read on each click but never changes, so one listener always reaches the same handler.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import mic.app.gastosdiarios.activities.ActivityCardViews;
import mic.app.gastosdiarios.activities.ActivityDailyExpenses4;
import mic.app.gastosdiarios.activities.ActivityDailyExpenses4Login;
import mic.app.gastosdiarios.activities.ActivityEditCategories;
import mic.app.gastosdiarios.activities.ActivityLicensePurchase;
import mic.app.gastosdiarios.activities.ActivityLicenseRegister;
import mic.app.gastosdiarios.activities.ActivityMain;
import mic.app.gastosdiarios.activities.ActivityPassword;
import mic.app.gastosdiarios.activities.ActivityStore;
import mic.app.gastosdiarios.dialogs.DialogBackups;
import mic.app.gastosdiarios.dialogs.DialogShare;
import mic.app.gastosdiarios.dropbox.DropboxV7;
import mic.app.gastosdiarios.files.CapturePhotos;
import mic.app.gastosdiarios.files.SearchBackupsOnDevice;
import mic.app.gastosdiarios.fragments.FragmentAccounts;
import mic.app.gastosdiarios.fragments.FragmentBudgets;

// Clase Java que contiene clicks que reciben el Dialog, elegidos según el tipo
public final class DialogActionListener implements View.OnClickListener {

    /**
     * Handed unchanged to whichever handler the code selects; the listener keeps no other state.
     */
    public final Dialog dialog;
    /**
     * Fixed code choosing the handler; classes with several handlers take consecutive codes, for
     * example 6 to 10 for ActivityEditCategories, first to fifth.
     */
    public final int type;

    public DialogActionListener(Dialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                DialogBackups.onDialogViewClick(dialog, view);
                break;
            case 1:
                DialogShare.onDialogViewClick(dialog, view);
                break;
            case 2:
                DropboxV7.onDialogViewClick(dialog, view);
                break;
            case 3:
                ActivityCardViews.onDialogViewClick(dialog, view);
                break;
            case 4:
                ActivityDailyExpenses4.onDialogViewClick(dialog, view);
                break;
            case 5:
                ActivityDailyExpenses4Login.onDialogViewClick(dialog, view);
                break;
            case 6:
                ActivityEditCategories.onFirstDialogViewClick(dialog, view);
                break;
            case 7:
                ActivityEditCategories.onSecondDialogViewClick(dialog, view);
                break;
            case 8:
                ActivityEditCategories.onThirdDialogViewClick(dialog, view);
                break;
            case 9:
                ActivityEditCategories.onFourthDialogViewClick(dialog, view);
                break;
            case 10:
                ActivityEditCategories.onFifthDialogViewClick(dialog, view);
                break;
            case 11:
                ActivityLicensePurchase.onFirstDialogViewClick(dialog, view);
                break;
            case 12:
                ActivityLicensePurchase.onSecondDialogViewClick(dialog, view);
                break;
            case 13:
                ActivityLicensePurchase.onThirdDialogViewClick(dialog, view);
                break;
            case 14:
                ActivityLicenseRegister.onDialogViewClick(dialog, view);
                break;
            case 15:
                ActivityMain.onFirstDialogViewClick(dialog, view);
                break;
            case 16:
                ActivityMain.onSecondDialogViewClick(dialog, view);
                break;
            case 17:
                ActivityPassword.onDialogViewClick(dialog, view);
                break;
            case 18:
                ActivityStore.onFirstDialogViewClick(dialog, view);
                break;
            case 19:
                ActivityStore.onSecondDialogViewClick(dialog, view);
                break;
            case 20:
                CapturePhotos.onFirstDialogViewClick(dialog, view);
                break;
            case 21:
                CapturePhotos.onSecondDialogViewClick(dialog, view);
                break;
            case 22:
                SearchBackupsOnDevice.onDialogViewClick(dialog, view);
                break;
            case 23:
                FragmentAccounts.onFirstDialogViewClick(dialog, view);
                break;
            case 24:
                FragmentAccounts.onSecondDialogViewClick(dialog, view);
                break;
            case 25:
                FragmentAccounts.onThirdDialogViewClick(dialog, view);
                break;
            case 26:
                FragmentAccounts.onFourthDialogViewClick(dialog, view);
                break;
            case 27:
                FragmentAccounts.onFifthDialogViewClick(dialog, view);
                break;
            case 28:
                FragmentBudgets.onFirstDialogViewClick(dialog, view);
                break;
            // Covers 29 and any code outside 0 to 28, including negative ones, so a wrong code
            // runs FragmentBudgets.onSecondDialogViewClick rather than throwing.
            default:
                FragmentBudgets.onSecondDialogViewClick(dialog, view);
                break;
        }
    }
}
