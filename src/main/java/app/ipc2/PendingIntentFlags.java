/*
 * Gives FLAG_IMMUTABLE from API 23 on and 0 before, for OR-ing into PendingIntent flags.
 */
package app.ipc2;

import android.app.PendingIntent;
import android.os.Build;

public abstract class PendingIntentFlags {
    public static final int immutableFlag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
}
