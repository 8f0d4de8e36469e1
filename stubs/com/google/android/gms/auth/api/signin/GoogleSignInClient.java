// Stand-in for Google Sign-In's client (play-services-auth): see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInActivity.class);
    }

    /**
     * The sign-in screen: answers RESULT_OK with the account that the system property
     * signin.account names, or RESULT_CANCELED when none is set.
     */
    public static class SignInActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String name = System.getProperty("signin.account", "");
            if (name.isEmpty()) {
                setResult(RESULT_CANCELED);
            } else {
                GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account(name, "com.google"));
                setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
            }
            finish();
        }
    }
}
