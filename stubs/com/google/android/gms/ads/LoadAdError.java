// Stand-in for the Mobile Ads SDK's LoadAdError: the AdError passed to a load callback's onAdFailedToLoad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
