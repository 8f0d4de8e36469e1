/*
 * Sends a view click to a static handler of one of eleven screen, adapter, dialog or Dropbox
 * classes, chosen by the code stored at construction. The stored target is cast to the class that
 * code names just before the call, and each handler receives only that target and the clicked
 * view. A target whose class does not match its code is accepted by the constructor and fails only
 * on the first click.
 */
package app.listeners;

import android.view.View;

import mic.app.gastosdiarios.activities.ActivityDatabase;
import mic.app.gastosdiarios.activities.ActivityDevelopment;
import mic.app.gastosdiarios.activities.ActivityHelp;
import mic.app.gastosdiarios.activities.ActivityShowPhotos;
import mic.app.gastosdiarios.activities.ActivityStore;
import mic.app.gastosdiarios.activities.ActivityWelcome;
import mic.app.gastosdiarios.adapters.AdapterCardViews;
import mic.app.gastosdiarios.dialogs.DialogLoading;
import mic.app.gastosdiarios.dropbox.ActivityDropboxAuth;
import mic.app.gastosdiarios.dropbox.DropboxV7;
import mic.app.gastosdiarios.fragments.FragmentHelp;
import mic.app.gastosdiarios.holders.HolderChartPie;

// Clase Java que contiene clicks para view, elegidos según el tipo
public final class ViewClickListener implements View.OnClickListener {

    /**
     * Cast per code when clicked; for code 10 it is a HolderChartPie, not the AdapterCardViews
     * whose handler runs.
     */
    public final Object target;
    public final int type;

    public ViewClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Codes 0 to 10, except 3, select fixed handlers and any other value goes to FragmentHelp, so
        // new cases must be added before the default, not reuse its number.
        switch (type) {
            case 0:
                DialogLoading.onViewClick((DialogLoading) target, view);
                break;
            case 1:
                ActivityDropboxAuth.onViewClick((ActivityDropboxAuth) target, view);
                break;
            case 2:
                DropboxV7.onViewClick((DropboxV7) target, view);
                break;
            case 4:
                ActivityDatabase.onViewClick((ActivityDatabase) target, view);
                break;
            case 5:
                ActivityDevelopment.onViewClick((ActivityDevelopment) target, view);
                break;
            case 6:
                ActivityHelp.onViewClick((ActivityHelp) target, view);
                break;
            case 7:
                ActivityShowPhotos.onViewClick((ActivityShowPhotos) target, view);
                break;
            case 8:
                ActivityStore.onViewClick((ActivityStore) target, view);
                break;
            case 9:
                ActivityWelcome.onViewClick((ActivityWelcome) target, view);
                break;
            case 10:
                AdapterCardViews.onChartClick((HolderChartPie) target, view);
                break;
            default:
                // FragmentHelp is required as target for every code without a case, so passing
                // another object with such a code throws ClassCastException on click.
                FragmentHelp.onViewClick((FragmentHelp) target, view);
                break;
        }
    }
}
