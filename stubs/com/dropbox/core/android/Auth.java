// Stand-in for dropbox-android-sdk's Auth (not a dependency here): Dropbox's OAuth sign-in. The
// sign-in page is AuthActivity; the credential it hands is kept here for the app to read.
package com.dropbox.core.android;

import android.content.Context;
import android.content.Intent;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.oauth.DbxCredential;

public class Auth {

    static DbxCredential result;

    // Opens the sign-in page; its result is read with getDbxCredential() when the app resumes
    public static void startOAuth2PKCE(Context context, String appKey, DbxRequestConfig requestConfig) {
        // The app key and request config are not used.
        result = null;
        context.startActivity(new Intent(context, AuthActivity.class));
    }

    // The credential of the last sign-in, null when it was cancelled
    public static DbxCredential getDbxCredential() {
        return result;
    }
}
