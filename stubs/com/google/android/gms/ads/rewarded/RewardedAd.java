// Stand-in for the Mobile Ads SDK's RewardedAd: load() delivers a new ad from a post to the main looper;
// show() grants the reward (always 1), reports "showed", then posts "dismissed" (see FullScreenAd).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd extends FullScreenAd {
    private static final int REWARD_AMOUNT = 1;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback loadCallback) {
        postLoad(adUnitId, () -> loadCallback.onAdLoaded(new RewardedAd()), loadCallback::onAdFailedToLoad);
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        showContent(rewardListener == null ? null : () -> rewardListener.onUserEarnedReward(() -> REWARD_AMOUNT));
    }
}
