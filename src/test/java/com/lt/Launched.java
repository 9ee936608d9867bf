package com.lt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lt.framework.LTUnityPlayerActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches LTUnityPlayerActivity as Android does, before each test; what Unity was told is read
 * from the log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Launched {
    protected ActivityController<LTUnityPlayerActivity> controller;
    protected LTUnityPlayerActivity activity;

    @Before
    public void launch() {
        // setup() runs create, start and resume and makes the activity visible, so every unity()
        // list starts with resume.
        controller = Robolectric.buildActivity(LTUnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    protected static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What Unity received, as "Mgr.Method(message)", and what it was told to do. */
    protected static List<String> unity() {
        return log("Unity");
    }

    protected static void idle() {
        // This runs what is queued on the main looper, such as posted billing results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
