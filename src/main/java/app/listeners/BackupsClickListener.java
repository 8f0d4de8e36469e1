package app.listeners;

import android.view.View;

import mic.app.gastosdiarios.dialogs.DialogBackups;

// Con esta clase Java añadimos las acciones para los botones de la clase DialogBackups
public final class BackupsClickListener implements View.OnClickListener {

    /**
     * Handler for type 0 also receives this dialog instance; the listener holds it for its whole
     * life, so it lives as long as the view it is attached to.
     */
    public final DialogBackups target;
    public final int type;

    public BackupsClickListener(DialogBackups target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Only 0 selects the first handler; any other value, including negatives, falls to the
        // second.
        switch (this.type) {
            case 0:
                DialogBackups.onFirstViewClick(target, view);
                break;
            default:
                DialogBackups.onSecondViewClick(target, view);
                break;
        }
    }
}
