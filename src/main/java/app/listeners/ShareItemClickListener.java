/*
 * Relays list item clicks in DialogShare to one of two handlers, passing the stored share, list
 * and Dialog along with the framework's adapter view, position and id.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import mic.app.gastosdiarios.dialogs.DialogShare;

// Clase Java que contiene los clicks para listas de la clase DialogShare
public final class ShareItemClickListener implements AdapterView.OnItemClickListener {

    public final DialogShare share;
    /**
     * Raw list handed to the handler as is; this class reads neither it nor the position.
     */
    public final ArrayList list;
    public final Dialog dialog;
    public final int type;

    public ShareItemClickListener(DialogShare share, ArrayList list, Dialog dialog, int type) {
        this.type = type;
        this.share = share;
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (type) {
            case 0:
                DialogShare.onFirstListItemClick(share, list, dialog, adapterView, view, position, id);
                break;
            // Any code other than 0 uses the second handler.
            default:
                DialogShare.onSecondListItemClick(share, list, dialog, adapterView, view, position, id);
                break;
        }
    }
}
