/*
 * Holds the CLIENT_TELEMETRY feature at version 1, plus a one-element array containing that same
 * feature.
 */
package app.ipc;

import com.google.android.gms.common.Feature;

public abstract class TelemetryFeatures {
    public static final Feature telemetryFeature = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] telemetryFeatures;

    static {
        telemetryFeatures = new Feature[]{telemetryFeature};
    }
}
