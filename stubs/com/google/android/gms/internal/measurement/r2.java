// Stand-in for the analytics SDK's measurement store behind app.analytics.AnalyticsWrapper: one per
// application context, every piece of state (events, user properties, screen, exposures) kept in memory.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import app.analytics.AnalyticsWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class r2 {
    private static final Map<Context, r2> STORES = new WeakHashMap<>();
    private static final int MAX_USER_PROPERTIES = 25;
    private static final String ORIGIN = "origin";
    private static final String NAME = "name";

    private record UserProperty(String origin, Object value) {
    }

    private final AnalyticsWrapper wrapper = new AnalyticsWrapper(this);
    private final String appInstanceId = UUID.randomUUID().toString();
    private final String appName;
    private String appId;
    /** Logged events, each a Bundle with "origin", "name", "params" and "timestamp". */
    private final List<Bundle> events = new ArrayList<>();
    private final Map<String, UserProperty> userProperties = new LinkedHashMap<>();
    private final List<Bundle> conditionalUserProperties = new ArrayList<>();
    private final Map<String, Long> exposureStarts = new HashMap<>();
    private String screenName;
    private String screenClass;

    private r2(Context app) {
        ApplicationInfo info = app.getApplicationInfo();
        CharSequence label = info == null ? null : info.loadLabel(app.getPackageManager());
        appName = label != null ? label.toString() : app.getPackageName();
    }

    /** Returns the application's store, creating it on first use. Only appId is used: w() returns it. */
    public static r2 s(Context context, String tag, String origin, String appId, Bundle options) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (STORES) {
            r2 store = STORES.computeIfAbsent(app, r2::new);
            if (appId != null) {
                store.appId = appId;
            }
            return store;
        }
    }

    public AnalyticsWrapper p() {
        return wrapper;
    }

    public synchronized void F(String origin, String name, Bundle params) {
        Bundle event = new Bundle();
        event.putString(ORIGIN, origin);
        event.putString(NAME, name);
        event.putBundle("params", params == null ? new Bundle() : new Bundle(params));
        o(event, false);
    }

    /** Records a copy of the event bundle, stamped with "timestamp" if it has none; returns it if asked. */
    public synchronized Bundle o(Bundle bundle, boolean returnEvent) {
        Bundle event = new Bundle(bundle);
        if (!event.containsKey("timestamp")) {
            event.putLong("timestamp", n());
        }
        events.add(event);
        return returnEvent ? new Bundle(event) : null;
    }

    public synchronized void E(String adUnitId) {
        exposureStarts.put(adUnitId, n());
    }

    /** Ends an exposure begun by E and logs it as an "ad_exposure" event with its duration. */
    public synchronized void G(String adUnitId) {
        Long start = exposureStarts.remove(adUnitId);
        if (start != null) {
            Bundle params = new Bundle();
            params.putString("ad_unit_id", adUnitId);
            params.putLong("exposure_time", n() - start);
            F("auto", "ad_exposure", params);
        }
    }

    public long n() {
        return System.currentTimeMillis();
    }

    public synchronized void d(Activity activity, String name, String screenClass) {
        this.screenName = name;
        this.screenClass = screenClass != null || activity == null ? screenClass : activity.getClass().getName();
    }

    public synchronized String u() {
        return screenName;
    }

    public synchronized String v() {
        return screenClass;
    }

    public String w() {
        return appId;
    }

    public String x() {
        return appInstanceId;
    }

    public String y() {
        return appName;
    }

    public int m(String origin) {
        return MAX_USER_PROPERTIES;
    }

    /** Sets a user property; a null value removes it. The flag is not used by this stand-in. */
    public synchronized void e(String origin, String name, Object value, boolean flag) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, new UserProperty(origin, value));
        }
    }

    /** Sets user property name to the given Bundle. */
    public void I(String origin, String name, Bundle value) {
        e(origin, name, value, true);
    }

    /** Null origin or prefix matches all; names starting with "_" are internal. */
    public synchronized Map<String, Object> A(String origin, String namePrefix, boolean includeInternal) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, UserProperty> p : userProperties.entrySet()) {
            String name = p.getKey();
            if ((origin == null || origin.equals(p.getValue().origin()))
                    && (namePrefix == null || name.startsWith(namePrefix))
                    && (includeInternal || !name.startsWith("_"))) {
                result.put(name, p.getValue().value());
            }
        }
        return result;
    }

    /** Stores a copy, replacing any with the same "origin" and "name". */
    public synchronized void b(Bundle property) {
        c(property);
        conditionalUserProperties.add(new Bundle(property));
    }

    /** Removes those with the bundle's "name" (and its "origin", if it has one). */
    public synchronized void c(Bundle property) {
        String origin = property.getString(ORIGIN);
        String name = property.getString(NAME);
        conditionalUserProperties.removeIf(p -> (origin == null || origin.equals(p.getString(ORIGIN)))
                && name != null && name.equals(p.getString(NAME)));
    }

    /** Copies of those matching origin and name prefix (null or empty matches all). */
    public synchronized List<Bundle> z(String origin, String namePrefix) {
        List<Bundle> result = new ArrayList<>();
        for (Bundle p : conditionalUserProperties) {
            String name = p.getString(NAME, "");
            if ((origin == null || origin.isEmpty() || origin.equals(p.getString(ORIGIN)))
                    && (namePrefix == null || name.startsWith(namePrefix))) {
                result.add(new Bundle(p));
            }
        }
        return result;
    }
}
