/*
 * Plays a pulse animation from the YoYo library on an intro page image when it is clicked.
 */
package mic.app.gastosdiarios.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class FragmentIntro03 extends Fragment {

    // the image clicked pulses
    public static void onImageClick(FragmentIntro03 fragment, ImageView image, View view) {
        // The pulse plays on the image argument, not on the clicked view, so the two need not be
        // the same.
        YoYo.with(Techniques.Pulse).playOn(image);
    }
}
