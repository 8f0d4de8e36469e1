// Stand-in for Google Sign-In (play-services-auth): the client's intent opens SignInActivity, which
// signs in the account that the system property signin.account names, and refuses when none.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // Options are ignored; the real client requests their scopes.
        return new GoogleSignInClient(activity);
    }

    /** The account of the sign-in result that the client's intent delivered. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : data.getParcelableExtra(EXTRA_ACCOUNT);
        return account != null ? Tasks.forResult(account) : Tasks.forException(new ApiException(Status.RESULT_CANCELED));
    }
}
