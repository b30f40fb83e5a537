// Stand-in for the Mobile Ads SDK's AdListener: banner events; AdView calls onAdOpened when
// its ad screen opens and onAdClosed when it closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
