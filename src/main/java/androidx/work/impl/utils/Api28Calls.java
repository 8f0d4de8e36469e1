/*
 * Groups static wrappers around platform calls from API level 28, each making a single call on the
 * object it is given: audio stream volume limits, display cutout insets and cutout layout mode,
 * and the outline shadow colors of a bottom app bar.
 */
package androidx.work.impl.utils;

import android.graphics.Color;
import android.media.AudioManager;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.google.android.material.bottomappbar.BottomAppBar;

public abstract class Api28Calls {

    /**
     * Returns the lowest volume index the music stream accepts.
     */
    public static int getMusicStreamMinVolume(AudioManager am)
    {
        return am.getStreamMinVolume( AudioManager.STREAM_MUSIC);
    }

    public static void readSafeInsetBottom(DisplayCutout cutout){
        cutout.getSafeInsetBottom();
    }

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams lp, int mode){
        // The mode must be set before the window is laid out or updated to take effect.
        lp.layoutInDisplayCutoutMode = mode;
    }

    public static void clearAmbientShadow(BottomAppBar bar){
        bar.setOutlineAmbientShadowColor(Color.TRANSPARENT);
    }

    public static void clearSpotShadow(BottomAppBar bar){
        bar.setOutlineSpotShadowColor(Color.TRANSPARENT);
    }
}
