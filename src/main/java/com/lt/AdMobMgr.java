/*
 * Keeps at most one rewarded ad loaded and shows it when asked, reporting each play under the
 * number that playAds was given. init must run first, because loadAds and playAds both use the
 * stored activity. loadAds starts only one load at a time. playAds with no ad ready reports
 * failure and starts a load. A shown ad is dropped once it closes or fails to show, and the next
 * one is loaded. Success is sent only when the user earns the reward, so an ad closed early sends
 * nothing.
 */
package com.lt;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lt.framework.LTAdMobService;
import com.lt.framework.LTTool;

/**
 * Google Mobile Ads implementation of LTAdMobService with rewarded ads; results go to Unity as
 * "AdsPlaySuccessful" or "AdsPlayFailed" with the type that playAds was given.
 */
public class AdMobMgr implements LTAdMobService {
    /**
     * Google's published test id for rewarded ads.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    private String TAG = "Google广告";
    private Activity activity;
    private RewardedAd rewardedAd;
    private boolean isLoading;

    @Override
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadAds() {
        // An ad already held or a load under way makes this return, so the repeated calls from
        // failed plays and closed ads never start a second request.
        if (rewardedAd != null || isLoading) {
            return;
        }
        isLoading = true;
        RewardedAd.load(activity, AD_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                isLoading = false;
                rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing the flag lets a later playAds start a new load; nothing retries here,
                // so after a failed load no ad arrives until playAds is called again.
                isLoading = false;
                Log.w(TAG, "广告加载失败，code:" + loadAdError.getCode() + " " + loadAdError.getMessage());
            }
        });
    }

    @Override
    public void playAds(int type) {
        final String playFrom = String.valueOf(type);
        // With no ad ready, Unity hears of the failure at once and a load starts for the next
        // call; AdsTest traces this: playAds(3) fails, then playAds(4) succeeds.
        if (rewardedAd == null) {
            LTTool.sendMessageToUnity("AdsPlayFailed", playFrom);
            loadAds();
            return;
        }
        // The callback is set before show so that a close or a show failure is caught; both drop
        // the used ad and load a fresh one.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Nothing is sent here: if the reward was earned, success already went out from
                // the reward listener below.
                rewardedAd = null;
                loadAds();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                LTTool.sendMessageToUnity("AdsPlayFailed", playFrom);
                rewardedAd = null;
                loadAds();
            }
        });
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                LTTool.sendMessageToUnity("AdsPlaySuccessful", playFrom);
            }
        });
    }
}
