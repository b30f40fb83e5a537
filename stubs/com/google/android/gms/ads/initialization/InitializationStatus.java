// Stand-in for the Mobile Ads SDK's InitializationStatus: the (empty) result handed to
// OnInitializationCompleteListener once MobileAds.initialize is done.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
