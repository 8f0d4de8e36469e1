// Stand-in for GoogleAuthException (play-services-auth-base): see GoogleAuthUtil.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
