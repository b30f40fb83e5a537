// Stand-in for the analytics SDK's FirebaseAnalytics: records events and user properties (origin "app")
// into the in-memory measurement store of the application context (see r2).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.r2;

public final class FirebaseAnalytics {
    private static final String ORIGIN = "app";

    private final r2 store;

    private FirebaseAnalytics(r2 store) {
        this.store = store;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics(r2.s(context, null, null, null, null));
    }

    public void logEvent(String name, Bundle params) {
        store.F(ORIGIN, name, params);
    }

    public void setUserProperty(String name, String value) {
        store.e(ORIGIN, name, value, true);
    }
}
