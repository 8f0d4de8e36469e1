/*
 * Routes clicks on DialogShare views to six static handlers of that dialog, chosen by the code
 * given when each listener is created; every handler receives the same share instance and the
 * clicked view.
 */
package app.listeners;

import android.view.View;

import mic.app.gastosdiarios.dialogs.DialogShare;

// Clase Java que contiene los clicks de la clase DialogShare, elegidos según el tipo
public final class ShareClickListener implements View.OnClickListener {

    public final DialogShare share;
    public final int type;

    public ShareClickListener(DialogShare share, int type) {
        this.type = type;
        this.share = share;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                DialogShare.onFirstViewClick(share, view);
                break;
            case 1:
                DialogShare.onSecondViewClick(share, view);
                break;
            case 2:
                DialogShare.onThirdViewClick(share, view);
                break;
            case 3:
                DialogShare.onFourthViewClick(share, view);
                break;
            case 4:
                DialogShare.onFifthViewClick(share, view);
                break;
            // Code 5 and any value outside 0 to 4 reach the sixth handler.
            default:
                DialogShare.onSixthViewClick(share, view);
                break;
        }
    }
}
