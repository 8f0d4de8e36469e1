/*
 * Runs one of two static DropboxV7 actions on the stored client: kind 0 runs its action, and any
 * other kind updates its connection dialog.
 */
package talronor;

import mic.app.gastosdiarios.dropbox.DropboxV7;

/**
 * Runnable that dispatches to the Dropbox task selected by kind.
 */
public final class DropboxRunnable implements Runnable {

    public final int kind;
    public final DropboxV7 client;

    public DropboxRunnable(DropboxV7 client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> DropboxV7.runAction(client);
            default -> DropboxV7.updateConnectionDialog(client);
        }
    }
}
