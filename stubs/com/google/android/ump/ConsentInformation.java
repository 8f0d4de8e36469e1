// Stand-in for Google's User Messaging Platform (user-messaging-platform: not served): only the
// listener the app implements.
package com.google.android.ump;

public interface ConsentInformation {

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }
}
