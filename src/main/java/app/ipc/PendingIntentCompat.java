package app.ipc;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class PendingIntentCompat {
    // FLAG_MUTABLE on Android S and later (including S previews), otherwise 0.
    public static final int mutableFlag;

    static {
        int flag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_MUTABLE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30, a one-letter codename from 'S' to 'Z' marks a preview of S or
            // later. Release builds report "REL" and get 0.
            char first = Build.VERSION.CODENAME.length() == 1 ? Build.VERSION.CODENAME.charAt(0) : 0;
            if (first >= 'S' && first <= 'Z') {
                flag = PendingIntent.FLAG_MUTABLE;
            } else {
                flag = 0;
            }
        } else {
            flag = 0;
        }

        mutableFlag = flag;
    }

    /**
     * Flags pass through unchanged, so callers must OR in mutableFlag themselves.
     */
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
