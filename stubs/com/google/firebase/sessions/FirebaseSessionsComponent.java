// Stand-in for FirebaseSessionsComponent of firebase-sessions (the served 2.0.7 lacks it): only the
// corruption handler of its data store, which starts the corrupted data over, empty.
package com.google.firebase.sessions;

import android.util.Log;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesFactory;

public interface FirebaseSessionsComponent {

    interface MainModule {

        final class Companion {

            public static Preferences handleCorruption(CorruptionException exception) {
                Log.w("FirebaseSessions", "Corrupted data store, starting it over", exception);
                return PreferencesFactory.createEmpty();
            }
        }
    }
}
