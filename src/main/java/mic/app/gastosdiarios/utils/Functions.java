package mic.app.gastosdiarios.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

// Funciones generales de la aplicación
public class Functions {

    // the separate package that holds a licence bought outside Google Play
    private static final String PACKAGE_LICENSE = "mic.app.gastosdiarios.license";

    private final Context context;

    public Functions(Context context) {
        this.context = context;
    }

    /**
     * The app's default preferences file, shared by every screen.
     */
    @SuppressWarnings("deprecation")
    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void toast(int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }

    public boolean isTabletLandscape() {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600
                && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean existPackageLicence() {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE_LICENSE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The licence package is valid only when it is signed with the same key as the app.
     */
    public boolean isValidLicense() {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.checkSignatures(context.getPackageName(), PACKAGE_LICENSE)
                == PackageManager.SIGNATURE_MATCH;
    }

    public List<String> getListFromResource(int arrayRes) {
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(arrayRes)));
    }

    public String getElementFromResource(int index, int arrayRes) {
        return context.getResources().getStringArray(arrayRes)[index];
    }

    // 12.345 -> "12.35%"
    public String percentDouble(double value) {
        return String.format(Locale.getDefault(), "%.2f%%", value);
    }
}
