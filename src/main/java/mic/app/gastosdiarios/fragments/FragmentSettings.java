/*
 * Saves the password typed, orders language entries and toggles a setting that is tapped. All
 * three are static handlers that receive the fragment or the clicked view.
 */
package mic.app.gastosdiarios.fragments;

import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import mic.app.gastosdiarios.models.ModelLanguage;
import mic.app.gastosdiarios.utils.Functions;

public class FragmentSettings extends Fragment {

    // the password typed is saved, and asked at start while it is not empty
    public static void onEditTextClick(FragmentSettings fragment, EditText editText, View view) {
        // An empty text saves an empty password and turns password_enabled off, so clearing the
        // field turns the start-up check off.
        String password = editText.getText().toString();
        new Functions(fragment.requireContext()).getSharedPreferences().edit()
                .putString("password", password)
                .putBoolean("password_enabled", !password.isEmpty())
                .apply();
    }

    public static int compareLanguages(ModelLanguage language1, ModelLanguage language2) {
        // String.compareTo is case-sensitive, so names starting with an uppercase letter come
        // before those starting with a lowercase one.
        return language1.getLanguage().compareTo(language2.getLanguage());
    }

    // a setting clicked switches on or off
    public static void handleItemClick(FragmentSettings fragment, RecyclerView parent, int position, View view) {
        // Views that are not Checkable are left alone; the position is not used.
        if (view instanceof Checkable) {
            ((Checkable) view).toggle();
        }
    }
}
