// Stand-in for UserRecoverableAuthException (play-services-auth-base): GoogleAccountCredential
// catches it; the token stand-in (GoogleAuthUtil) has no recoverable failure to throw.
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {
    public UserRecoverableAuthException(String message) {
        super(message);
    }
}
