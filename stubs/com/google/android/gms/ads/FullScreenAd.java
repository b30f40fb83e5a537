// Stand-in base of the Mobile Ads SDK's full-screen ads: show() reports "showed" at once and posts
// "dismissed" to the main looper. An ad can be shown only once.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Runs reward (may be null) before the content callbacks. */
    protected void showContent(Runnable reward) {
        FullScreenContentCallback c = callback;
        if (shown) {
            if (c != null) {
                c.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown"));
            }
            return;
        }
        shown = true;
        if (reward != null) {
            reward.run();
        }
        if (c != null) {
            c.onAdShowedFullScreenContent();
            new Handler(Looper.getMainLooper()).post(c::onAdDismissedFullScreenContent);
        }
    }

    protected static void postLoad(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new LoadAdError(1, "Missing ad unit id"));
            } else {
                loaded.run();
            }
        });
    }
}
