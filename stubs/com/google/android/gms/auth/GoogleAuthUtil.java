// Stand-in for GoogleAuthUtil (play-services-auth-base), the OAuth token service that
// GoogleAccountCredential asks: it gives a bearer token only for the account that the system
// property signin.account names (the account signed in), which the local Drive server reads back.
package com.google.android.gms.auth;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null || !accountName.equals(System.getProperty("signin.account"))) {
            throw new GoogleAuthException("BadAuthentication");
        }
        // The scope is ignored; real tokens are granted per scope.
        return "ya29." + Base64.encodeToString(accountName.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    // tokens are not cached here, so there is nothing to clear
    public static void clearToken(Context context, String token) {
    }
}
