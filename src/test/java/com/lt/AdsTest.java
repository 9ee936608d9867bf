/*
 * Checks rewarded ads through the Unity bridge: after game start one ad plays, and each ad that is
 * used up or missing leads to another load, so the following play succeeds.
 */
package com.lt;

import static org.junit.Assert.assertEquals;

import com.lt.framework.LTUnityCallNative;

import org.junit.Test;

import java.util.List;

public class AdsTest extends Launched {
    @Test
    public void enterGameLoadsAnAdAndEachClosedAdLoadsTheNext() {
        LTUnityCallNative.enterGame(1, 1, "player", "localhost", "gem_10|gem_50", false);
        idle();
        LTUnityCallNative.playAds(1);
        idle();
        LTUnityCallNative.playAds(2);
        // The leading "resume" comes from launching the activity, not from the ads.
        assertEquals(List.of("resume", "Mgr.AdsPlaySuccessful(1)", "Mgr.AdsPlaySuccessful(2)"), unity());
    }

    @Test
    public void playingWithNoAdLoadedFailsAndLoadsOne() {
        LTUnityCallNative.playAds(3);
        idle();
        LTUnityCallNative.playAds(4);
        assertEquals(List.of("resume", "Mgr.AdsPlayFailed(3)", "Mgr.AdsPlaySuccessful(4)"), unity());
    }
}
