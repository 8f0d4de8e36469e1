/*
 * Reads and writes the licence state in the app's shared preferences file, obtained through
 * Functions, so every screen sees the same values. Each setter saves with apply, which writes to
 * disk in the background but updates the in-memory values at once, so a get right after a set
 * already sees the new value.
 */
package mic.app.gastosdiarios.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The licence state, kept in the app's preferences: the licence, whether it was bought once, its
 * order id and store, the licence of the separate licence package, and the buyer's e-mail.
 */
public class PurchaseManager {

    private static final String LICENSE = "license";
    private static final String BUY_LICENSE_ONCE = "buy_license_once";
    private static final String ORDER_ID = "order_id";
    private static final String STORE = "store";
    private static final String APK_LICENSE = "apk_license";
    /**
     * These strings are the preference names, so renaming one loses values already stored under
     * the old name.
     */
    private static final String USER_EMAIL = "user_email";

    private final SharedPreferences preferences;

    public PurchaseManager(Context context) {
        preferences = new Functions(context).getSharedPreferences();
    }

    /**
     * Gives the same answer as getLicense: the stored flag, false until setLicense(true) has run.
     */
    public boolean isLicensed() {
        return getLicense();
    }

    public boolean getLicense() {
        return preferences.getBoolean(LICENSE, false);
    }

    public void setLicense(boolean license) {
        preferences.edit().putBoolean(LICENSE, license).apply();
    }

    public void setBuyLicenseOnce(boolean buyLicenseOnce) {
        preferences.edit().putBoolean(BUY_LICENSE_ONCE, buyLicenseOnce).apply();
    }

    public String getOrderId() {
        // Returns an empty string when no order id was ever stored.
        return preferences.getString(ORDER_ID, "");
    }

    public void setOrderId(String orderId) {
        preferences.edit().putString(ORDER_ID, orderId).apply();
    }

    public void setStore(String store) {
        preferences.edit().putString(STORE, store).apply();
    }

    public boolean getApkLicense() {
        return preferences.getBoolean(APK_LICENSE, false);
    }

    public void setApkLicense(boolean apkLicense) {
        preferences.edit().putBoolean(APK_LICENSE, apkLicense).apply();
    }

    public String getUserEmail() {
        return preferences.getString(USER_EMAIL, "");
    }

    public void setUserEmail(String userEmail) {
        preferences.edit().putString(USER_EMAIL, userEmail).apply();
    }
}
