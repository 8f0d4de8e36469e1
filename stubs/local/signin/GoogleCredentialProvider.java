// Stand-in for Google sign-in behind Credential Manager (the Play services credential provider
// can't be had here): the provider that androidx.credentials finds through the manifest's
// androidx.credentials.CREDENTIAL_PROVIDER_KEY. It signs in the Google account that the system
// property signin.account names, with an unsigned ID token for the app's web client id, and
// refuses with NoCredentialException when none is set.
package local.signin;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public final class GoogleCredentialProvider implements CredentialProvider {

    public static final String ACCOUNT_PROPERTY = "signin.account";

    public GoogleCredentialProvider(Context context) {
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        String account = System.getProperty(ACCOUNT_PROPERTY, "");
        for (CredentialOption option : request.getCredentialOptions()) {
            // Only GetSignInWithGoogleOption is answered; a GetGoogleIdOption, which the real
            // provider serves, ends in NoCredentialException.
            if (option instanceof GetSignInWithGoogleOption && !account.isEmpty()) {
                String clientId = ((GetSignInWithGoogleOption) option).getServerClientId();
                GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                        .setId(account).setIdToken(idToken(account, clientId)).build();
                executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
                return;
            }
        }
        executor.execute(() -> callback.onError(new NoCredentialException("No Google account is signed in on this device.")));
    }

    // header.payload. of a JWT that names the account and the client it is issued for, unsigned
    private static String idToken(String account, String clientId) {
        try {
            String payload = new JSONObject().put("iss", "https://accounts.google.com").put("aud", clientId)
                    .put("sub", account).put("email", account).toString();
            // No signature, and no exp or iat: a real Google ID token is RS256-signed with both,
            // so verifying one fails.
            return encode("{\"alg\":\"none\"}") + "." + encode(payload) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("Google accounts are not created here.")));
    }

    // the signed-in account is the one the system property names: there is no state to clear
    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                  Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
