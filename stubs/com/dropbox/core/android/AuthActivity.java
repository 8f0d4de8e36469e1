// Stand-in for dropbox-android-sdk's AuthActivity (not a dependency here): Dropbox's sign-in page.
// It signs in the account the system property signin.account names, with a token the Dropbox
// server stand-in (local.server.DropboxServer) accepts, or cancels when no account is set.
package com.dropbox.core.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dropbox.core.oauth.DbxCredential;

import local.server.DropboxServer;

public class AuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishSignIn(this, getIntent(), System.getProperty("signin.account"));
    }

    // Ends the sign-in of the account (none: cancelled) and returns to the app
    public static void finishSignIn(AuthActivity activity, Intent intent, String account) {
        boolean signedIn = account != null && !account.isEmpty();
        Auth.result = signedIn ? new DbxCredential(DropboxServer.signIn(account)) : null;
        activity.finish();
    }
}
