/*
 * Stores typed key=value text as a trimmed string preference, and clears the field only when it
 * was stored.
 */
package mic.app.gastosdiarios.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import mic.app.gastosdiarios.utils.Functions;

/**
 * Tools for development: sets a preference typed as key=value.
 */
public class FragmentDevelopment extends Fragment {

    public static void onEditTextClick(FragmentDevelopment fragment, EditText editText, View view) {
        // A limit of 2 splits at the first "=" only, so "a=b=c" stores key "a" with value "b=c".
        // Text with no "=" writes nothing and stays in the field.
        String[] pair = editText.getText().toString().split("=", 2);
        if (pair.length == 2) {
            new Functions(fragment.requireContext()).getSharedPreferences().edit()
                    .putString(pair[0].trim(), pair[1].trim()).apply();
            editText.getText().clear();
        }
    }
}
