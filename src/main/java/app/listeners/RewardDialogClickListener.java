/*
 * Forwards a click to the rewarded-ad handler of either DialogShare or CapturePhotos, passing the
 * stored Dialog and RewardedManager together with the clicked view.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import mic.app.gastosdiarios.ads.RewardedManager;
import mic.app.gastosdiarios.dialogs.DialogShare;
import mic.app.gastosdiarios.files.CapturePhotos;

// Clase Java que contiene los clicks con un Dialog y un RewardedManager, elegidos según el tipo
public final class RewardDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final RewardedManager manager;
    public final int type;

    public RewardDialogClickListener(Dialog dialog, RewardedManager manager, int type) {
        this.type = type;
        this.dialog = dialog;
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                DialogShare.onRewardedClick(dialog, manager, view);
                break;
            // Any code other than 0, negative ones included, routes to CapturePhotos.
            default:
                CapturePhotos.onRewardedClick(dialog, manager, view);
                break;
        }
    }
}
