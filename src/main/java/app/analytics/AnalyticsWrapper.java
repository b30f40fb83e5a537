/*
 * Adapts one r2 instance to a set of named methods: every public instance method forwards its
 * arguments unchanged to a single method of that r2 and returns whatever that method returns. An
 * instance comes either from the constructor, given an r2 already at hand, or from create, which
 * asks r2.s for one and returns the wrapper produced by its p(). The delegate is the only state
 * held, so any call order or threading rules are those of r2 itself.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.r2;

import java.util.List;
import java.util.Map;

public class AnalyticsWrapper {
    /**
     * Set once in the constructor and shared by every call; it is never replaced.
     */
    private final r2 measurement;

    public AnalyticsWrapper(r2 measurement) {
        this.measurement = measurement;
    }

    /**
     * The wrapper is not built here but taken from p() on the r2 that s returns.
     */
    public static AnalyticsWrapper create(Context context, String tag, String origin, String appId, Bundle options) {
        return r2.s(context, tag, origin, appId, options).p();
    }

    public void beginExposure(String adUnitId) {
        measurement.E(adUnitId);
    }

    public void logEvent(String origin, String name, Bundle params) {
        measurement.F(origin, name, params);
    }

    public void endExposure(String adUnitId) {
        measurement.G(adUnitId);
    }

    public String getCurrentScreenClass() {
        return measurement.v();
    }

    public long getTimestamp() {
        return measurement.n();
    }

    public String getCurrentScreenName() {
        return measurement.u();
    }

    public List<Bundle> getConditionalUserProperties(String origin, String namePrefix) {
        return measurement.z(origin, namePrefix);
    }

    public String getGmpAppId() {
        return measurement.w();
    }

    public String getAppInstanceId() {
        return measurement.x();
    }

    public String getAppName() {
        return measurement.y();
    }

    public int getMaxUserProperties(String origin) {
        return measurement.m(origin);
    }

    public Map<String, Object> getUserProperties(String origin, String namePrefix, boolean includeInternal) {
        return measurement.A(origin, namePrefix, includeInternal);
    }

    public void setUserProperty(String origin, String name, Bundle value) {
        measurement.I(origin, name, value);
    }

    /**
     * recordEvent and prepareEvent call the same method o and differ only in the boolean flag;
     * recordEvent discards the Bundle it returns.
     */
    public void recordEvent(Bundle bundle) {
        measurement.o(bundle, false);
    }

    public Bundle prepareEvent(Bundle bundle) {
        return measurement.o(bundle, true);
    }

    public void setConditionalUserProperty(Bundle bundle) {
        measurement.b(bundle);
    }

    public void clearConditionalUserProperty(Bundle bundle) {
        measurement.c(bundle);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        measurement.d(activity, screenName, screenClass);
    }

    public void setUserPropertyValue(String origin, String name, Object value) {
        measurement.e(origin, name, value, true);
    }
}
