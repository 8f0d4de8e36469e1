// Stand-in for GooglePlayServicesAvailabilityException (play-services-auth-base):
// GoogleAccountCredential catches it; the token stand-in (GoogleAuthUtil) never throws it.
package com.google.android.gms.auth;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    public GooglePlayServicesAvailabilityException(String message) {
        super(message);
    }
}
