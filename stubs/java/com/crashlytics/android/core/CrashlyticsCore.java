// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android is not served): hands logged exceptions to Firebase Crashlytics.
package com.crashlytics.android.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsCore {
    public void logException(Throwable throwable) {
        if (throwable != null) FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public void log(String message) {
        if (message != null) FirebaseCrashlytics.getInstance().log(message);
    }
}
