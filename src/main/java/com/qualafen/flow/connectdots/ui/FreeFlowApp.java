/*
 * Holds the application object, reachable through a static accessor, and wraps Firebase Analytics
 * so screens can log events and set a user property. The onCreate method stores the instance,
 * starts Mobile Ads and creates the analytics client, in that order.
 */
package com.qualafen.flow.connectdots.ui;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FreeFlowApp extends MultiDexApplication {
    /**
     * Assigned in onCreate, so getInstance returns null until the application object is created.
     */
    private static FreeFlowApp instance;
    private FirebaseAnalytics firebaseAnalytics;

    public static FreeFlowApp getInstance() {
        return instance;
    }

    public void logEvent(String name) {
        try {
            // Passing null logs the event with no parameters; any exception, including one from an
            // unset analytics field, is dropped silently.
            firebaseAnalytics.logEvent(name, null);
        } catch (Exception e) {
            return;
        }
    }

    public void setSource(String value) {
        try {
            firebaseAnalytics.setUserProperty("Source", value);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialization runs asynchronously and the empty listener means nothing waits for or
        // reacts to its completion.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
}
