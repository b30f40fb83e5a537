package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.r2;

import java.util.List;
import java.util.Map;

/**
 * Every method forwards to the held r2 instance, passing arguments in the same order, and adds no
 * checks or state of its own.
 */
public class AnalyticsWrapper {
    private final r2 measurement;

    public AnalyticsWrapper(r2 measurement2) {
        this.measurement = measurement2;
    }

    /**
     * Returns whatever p() returns on the object r2.s builds from these arguments.
     */
    public static AnalyticsWrapper create(Context context, String param, String param2, String param3, Bundle bundle) {
        return r2.s(context, param, param2, param3, bundle).p();
    }

    public void beginExposure(String param) {
        measurement.E(param);
    }

    public void logEvent(String param, String param2, Bundle bundle) {
        measurement.F(param, param2, bundle);
    }

    public void endExposure(String param) {
        measurement.G(param);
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

    public List<Bundle> getConditionalUserProperties(String param, String param2) {
        return measurement.z(param, param2);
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

    public int getMaxUserProperties(String param) {
        return measurement.m(param);
    }

    public Map<String, Object> getUserProperties(String param, String param2, boolean bool) {
        return measurement.A(param, param2, bool);
    }

    public void setUserProperty(String param, String param2, Bundle bundle) {
        measurement.I(param, param2, bundle);
    }

    public void recordEvent(Bundle bundle) {
        // Calls the same method as prepareEvent with false and discards its return value.
        measurement.o(bundle, false);
    }

    public Bundle prepareEvent(Bundle bundle) {
        // Differs from recordEvent only by passing true and returning the resulting Bundle.
        return measurement.o(bundle, true);
    }

    public void setConditionalUserProperty(Bundle bundle) {
        measurement.b(bundle);
    }

    public void clearConditionalUserProperty(Bundle bundle) {
        measurement.c(bundle);
    }

    public void setCurrentScreen(Activity activity, String param, String param2) {
        measurement.d(activity, param, param2);
    }

    public void setUserPropertyValue(String param, String param2, Object object) {
        // The fourth argument is always true here.
        measurement.e(param, param2, object, true);
    }
}
