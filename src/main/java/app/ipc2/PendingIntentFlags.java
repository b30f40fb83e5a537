package app.ipc2;

import android.os.Build;

public abstract class PendingIntentFlags {
    /**
     * Zero below API 23, so callers can OR it into flags on any release.
     */
    public static final int mutableFlag = (Build.VERSION.SDK_INT >= 23 ? 67108864 : 0);
}
