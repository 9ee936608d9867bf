package com.lt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lt.framework.LTUnityCallNative;
import com.lt.framework.LTUnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android launches LTUnityPlayerActivity, then this plays Unity's part and calls the
 * bridge as Unity's scripts would. What Unity receives shows in the log under the tag "Unity".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        // This sends every log line to standard output, so a run shows what Unity received.
        ShadowLog.stream = System.out;
        // This is the same lifecycle a launch goes through, and it sends the first resume.
        Robolectric.buildActivity(LTUnityPlayerActivity.class).create().start().resume().visible();

        LTUnityCallNative.enterGame(1, 1, "player", "localhost", "gem_10|gem_50", true);
        // This lets the work queued by enterGame run before the getters are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("getAppVersion -> " + LTUnityCallNative.getAppVersion());
        System.out.println("getDeviceCountry -> " + LTUnityCallNative.getDeviceCountry());
        System.out.println("getDeviceLanguage -> " + LTUnityCallNative.getDeviceLanguage());
        System.out.println("getAndroidScreenSafeArea -> " + LTUnityCallNative.getAndroidScreenSafeArea());
        LTUnityCallNative.nativeAnalytics(1, "level_start", "level", "1");
        LTUnityCallNative.loginIntent(3);
        LTUnityCallNative.playAds(1);
        LTUnityCallNative.purchase("gem_10", "u1", "t1");
        // This delivers the queued results. With no payNextFlow, the purchase ends unpaid.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
