/*
 * Plays a YoYo animation technique on the fragment's view. requireView throws
 * IllegalStateException while the fragment has no view.
 */
package mic.app.gastosdiarios.fragments;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class FragmentAddIncome extends Fragment {

    // plays the animation technique on the fragment's view
    public static void playAnimation(FragmentAddIncome fragment, Techniques technique) {
        YoYo.with(technique).playOn(fragment.requireView());
    }
}
