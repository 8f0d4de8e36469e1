/*
 * Dispatches view clicks to static handlers across the app, each receiving two stored objects plus
 * the clicked view, with the pair's classes fixed by an integer code. Most codes pass the owning
 * screen or dialog together with a related object such as its Dialog, an input view, a Cursor or a
 * model. Objects are cast only when a click arrives, so a mismatched code and pair constructs
 * without error and fails on the first click. A second constructor builds the Dropbox case without
 * naming its code.
 */
package app.listeners;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;

import mic.app.gastosdiarios.activities.ActivityAppCorrupted;
import mic.app.gastosdiarios.activities.ActivityCardViews;
import mic.app.gastosdiarios.activities.ActivityEditRecords;
import mic.app.gastosdiarios.activities.ActivityMain;
import mic.app.gastosdiarios.activities.ActivityPassword;
import mic.app.gastosdiarios.dialogs.DialogBackups;
import mic.app.gastosdiarios.dialogs.DialogCalendar;
import mic.app.gastosdiarios.dialogs.DialogShare;
import mic.app.gastosdiarios.dropbox.DropboxV7;
import mic.app.gastosdiarios.files.CapturePhotos;
import mic.app.gastosdiarios.fragments.FragmentAgenda;
import mic.app.gastosdiarios.fragments.FragmentBudgets;
import mic.app.gastosdiarios.fragments.FragmentDevelopment;
import mic.app.gastosdiarios.fragments.FragmentFrequentRecords;
import mic.app.gastosdiarios.fragments.FragmentHelp;
import mic.app.gastosdiarios.fragments.FragmentHome;
import mic.app.gastosdiarios.fragments.FragmentIntro01;
import mic.app.gastosdiarios.fragments.FragmentIntro03;
import mic.app.gastosdiarios.fragments.FragmentMovementList;
import mic.app.gastosdiarios.fragments.FragmentReportByCategory;
import mic.app.gastosdiarios.fragments.FragmentReportByDate;
import mic.app.gastosdiarios.fragments.FragmentSettings;
import mic.app.gastosdiarios.models.ModelCell;
import mic.app.gastosdiarios.server.backups.ServerBackupsS3;
import mic.app.gastosdiarios.utils.Functions;
import mic.app.gastosdiarios.utils.MenuRecords;
import mic.app.gastosdiarios.utils.UpdateManager;

// Clase Java que contiene clicks para view con un objeto extra, elegidos según el tipo
public final class MultiClickListener implements View.OnClickListener {

    /**
     * Class depends on type: usually the screen or dialog, but for types 4, 18 and the default it
     * is a library object or a Cursor.
     */
    public final Object target;
    /**
     * Second argument for the handler; its class also depends on type (Dialog, TextView, EditText,
     * String, ModelCell, Cursor, ImageView, Functions or a listener).
     */
    public final Object extras;
    /**
     * Chosen at construction and never changed; codes 5 and 6 have no case of their own.
     */
    public final int type;

    /**
     * Argument order is code, target, extras, unlike the single-object listeners in this package
     * that take the code last.
     */
    public MultiClickListener(int type, Object target, Object extras) {
        this.type = type;
        this.target = target;
        this.extras = extras;
    }

    @Override
    public void onClick(View view) {
        // Numbers 0 to 28 are fixed codes shared with the code that creates these listeners;
        // renumbering a case silently routes clicks to another handler. Any value above 28 or
        // below 0, and 5 and 6, go to UpdateManager.
        switch (this.type) {
            case 0:
                DialogBackups.onDialogButtonClick((DialogBackups) target, (Dialog) extras, view);
                break;
            case 1:
                DialogCalendar.onTextViewClick((DialogCalendar) target, (TextView) extras, view);
                break;
            case 2:
                DialogShare.onDialogButtonClick((DialogShare) target, (Dialog) extras, view);
                break;
            case 3:
                // DropboxV7's handler takes the Dialog before the owner, the reverse of its
                // neighbours, though the fields keep their usual roles.
                DropboxV7.onDialogButtonClick((Dialog) extras, (DropboxV7) target, view);
                break;
            case 4:
                // Here target is the Snackbar and extras the listener supplied for its action, the
                // reverse of most cases where target is the owner.
                // The action's listener runs, then the Snackbar is dismissed.
                ((View.OnClickListener) extras).onClick(view);
                ((Snackbar) target).dismiss();
                break;
            case 7:
                ActivityAppCorrupted.onFunctionsClick((ActivityAppCorrupted) target, (Functions) extras, view);
                break;
            case 8:
                ActivityCardViews.onDialogButtonClick((ActivityCardViews) target, (Dialog) extras, view);
                break;
            case 9:
                ActivityEditRecords.onDialogButtonClick((ActivityEditRecords) target, (Dialog) extras, view);
                break;
            case 10:
                ActivityMain.onTextViewClick((ActivityMain) target, (TextView) extras, view);
                break;
            case 11:
                ActivityPassword.onDialogButtonClick((ActivityPassword) target, (Dialog) extras, view);
                break;
            case 12:
                ActivityPassword.onEditTextClick((ActivityPassword) target, (EditText) extras, view);
                break;
            case 13:
                CapturePhotos.onDialogButtonClick((CapturePhotos) target, (Dialog) extras, view);
                break;
            case 14:
                FragmentAgenda.onCellClick((FragmentAgenda) target, (ModelCell) extras, view);
                break;
            case 15:
                FragmentAgenda.onTextClick((FragmentAgenda) target, (String) extras, view);
                break;
            case 16:
                FragmentBudgets.onDialogButtonClick((FragmentBudgets) target, (Dialog) extras, view);
                break;
            case 17:
                FragmentDevelopment.onEditTextClick((FragmentDevelopment) target, (EditText) extras, view);
                break;
            case 18:
                // Here target is a Cursor, not a fragment, so the listener keeps that cursor
                // referenced for as long as the view holds the listener.
                FragmentFrequentRecords.onCursorDialogClick((Cursor) target, (Dialog) extras, view);
                break;
            case 19:
                FragmentHelp.onDialogButtonClick((FragmentHelp) target, (Dialog) extras, view);
                break;
            case 20:
                FragmentHome.onDialogButtonClick((FragmentHome) target, (Dialog) extras, view);
                break;
            case 21:
                FragmentIntro01.onDialogButtonClick((FragmentIntro01) target, (Dialog) extras, view);
                break;
            case 22:
                FragmentIntro03.onImageClick((FragmentIntro03) target, (ImageView) extras, view);
                break;
            case 23:
                FragmentMovementList.onDialogButtonClick((FragmentMovementList) target, (Dialog) extras, view);
                break;
            case 24:
                // Codes 24 and 25 pass a Cursor as extras to the two report fragments.
                FragmentReportByCategory.onCursorClick((FragmentReportByCategory) target, (Cursor) extras, view);
                break;
            case 25:
                FragmentReportByDate.onCursorClick((FragmentReportByDate) target, (Cursor) extras, view);
                break;
            case 26:
                FragmentSettings.onEditTextClick((FragmentSettings) target, (EditText) extras, view);
                break;
            case 27:
                ServerBackupsS3.onDialogButtonClick((ServerBackupsS3) target, (Dialog) extras, view);
                break;
            case 28:
                MenuRecords.onDialogButtonClick((MenuRecords) target, (Dialog) extras, view);
                break;
            default:
                // This path casts target to AppUpdateManager, so a listener built with an unused
                // code and any other target fails here with ClassCastException.
                UpdateManager.onUpdateDialogClick((AppUpdateManager) target, (Dialog) extras, view);
                break;
        }
    }

    // Atajo para el tipo 3 (DropboxV7)
    public MultiClickListener(Dialog dialog, DropboxV7 dropbox) {
        // Fills the fields exactly as the general constructor would for type 3 with the dropbox as
        // target and the dialog as extras.
        this.type = 3;
        this.extras = dialog;
        this.target = dropbox;
    }
}
