/*
 * Drives the launched activity and the static LTTool, LTNetwork and LTUnityCallNative calls, then
 * checks what reached Unity, the log and the started intents. Each test starts from the activity
 * that Launched sets up, so unity() already begins with one "resume". Tests that change shared
 * static state undo it before they end so that later tests do not see it; this covers the stored
 * cutout and the permission listeners. The HTTP test runs a local server on a free port that
 * echoes the method, URI and body back.
 */
package com.lt;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.lt.framework.LTGlobalVariable;
import com.lt.framework.LTNetwork;
import com.lt.framework.LTTool;
import com.lt.framework.LTUnityCallNative;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppTest extends Launched {
    @Test
    public void launchGoesFullScreenAndMakesTheLogFolder() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // The fullscreen flag and the short-edges cutout mode are already set by launch, before
        // any test code runs.
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);
        assertTrue(new File(activity.getExternalFilesDir(null), "Log").isDirectory());
    }

    @Test
    public void pauseAndResumeReachTheUnityPlayer() {
        controller.pause();
        controller.resume();
        // The first "resume" is from launch; pause and resume each add one entry, in call order.
        assertEquals(List.of("resume", "pause", "resume"), unity());
    }

    @Test
    public void grantedPermissionFiresItsListenerOnce() {
        List<Boolean> fired = new ArrayList<>();
        // Listeners are registered statically by permission name, so this one is unregistered
        // before the test ends.
        LTTool.registerPermissionRequestComplete(CAMERA, fired::add);
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        LTTool.requestDynamicPermission(new String[]{CAMERA});
        // 1334 is the request code the activity answers; a granted result fires the listener once,
        // with true.
        activity.onRequestPermissionsResult(1334, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        LTTool.unRegisterPermissionRequestComplete(CAMERA);
        assertEquals(List.of(true), fired);
        assertTrue(LTTool.hasPermission(CAMERA));
        // The permission was granted before the request, so no system request was made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionShowsTheMissingPermissionDialog() {
        List<Boolean> fired = new ArrayList<>();
        LTTool.registerPermissionRequestComplete(RECORD_AUDIO, fired::add);
        // Without a grant the request goes to the system, whose permission screen is the next
        // started activity.
        LTTool.requestDynamicPermission(new String[]{RECORD_AUDIO});
        assertFalse(LTTool.hasPermission(RECORD_AUDIO));
        assertArrayEquals(new String[]{RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // A denial opens a dialog instead of firing the listener; its negative button only closes
        // it, starting nothing and leaving the listener unfired.
        activity.onRequestPermissionsResult(1334, new String[]{RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog cancelled = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(cancelled.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(fired.isEmpty());

        // A second denial answered with the positive button opens this app's details page in
        // Settings and then fires the listener once, with false.
        activity.onRequestPermissionsResult(1334, new String[]{RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        LTTool.unRegisterPermissionRequestComplete(RECORD_AUDIO);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lt", settings.getDataString());
        assertEquals(List.of(false), fired);
    }

    @Test
    public void safeAreaComesFromTheStoredCutout() {
        assertEquals("", LTUnityCallNative.getAndroidScreenSafeArea());
        // Insets of left 0, top 80, right 0 and bottom 20 come back as "0,80,0,20"; with no stored
        // cutout the answer above is an empty string.
        LTGlobalVariable.displayCutout = new DisplayCutout(Insets.of(0, 80, 0, 20), null, null, null, null);
        try {
            assertEquals("0,80,0,20", LTUnityCallNative.getAndroidScreenSafeArea());
        } finally {
            // The cutout is a static field, so it is cleared in finally for the tests that follow.
            LTGlobalVariable.displayCutout = null;
        }
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void deviceInfoComesFromTheManifestAndLocale() {
        assertEquals("1.0", LTUnityCallNative.getAppVersion());
        assertEquals("FR", LTUnityCallNative.getDeviceCountry());
        assertEquals("fr", LTUnityCallNative.getDeviceLanguage());
    }

    @Test
    public void analyticsLogsLevelOneEventsAndPurchases() {
        // Only level 1 events reach the log: level_skip at level 2 leaves nothing, an empty key
        // and value add no parameter beyond currency=USD, and one purchase logs both "purchase"
        // and "purchase_new" with the same bundle.
        LTUnityCallNative.setPlatformService(3);
        LTUnityCallNative.nativeAnalytics(1, "level_start", "level", "3");
        LTUnityCallNative.nativeAnalytics(1, "level_end", "", "");
        LTUnityCallNative.nativeAnalytics(2, "level_skip", "level", "3");
        LTUnityCallNative.nativeAnalyticsPurchase("Gems", "gem_10", 9.99);
        String purchase = " {content=Gems, content_type=gem_10, currency=USD, value=9.99}";
        assertEquals(List.of("level_start {currency=USD, level=3}", "level_end {currency=USD}",
                "purchase" + purchase, "purchase_new" + purchase), log("FirebaseAnalytics"));
    }

    @Test
    public void rateOpensTheStorePage() {
        LTUnityCallNative.gotoRate();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.lt", market.getDataString());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void messagesGoToTheMgrObject() {
        LTTool.sendMessageToUnity("Hello", "x");
        LTTool.sendLogToUnity("a");
        LTTool.sendTipToUnity("b");
        LTTool.quitApplication();
        // Every message is addressed to the object Mgr: a named call becomes Mgr.Name(message),
        // logs and tips go through LogMessage and TipMessage, and quitting sends QuitApplication
        // with no message.
        assertEquals(List.of("resume", "Mgr.Hello(x)", "Mgr.LogMessage(a)", "Mgr.TipMessage(b)", "Mgr.QuitApplication()"), unity());
    }

    @Test
    public void urlParamStringsAreSortedAndEncodedOnRequest() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "x y");
        // With both flags true, keys are sorted (a before b) and values are form-encoded, so a
        // space becomes "+"; with both false, insertion order and raw values stay. An empty map
        // gives an empty string.
        assertEquals("a=x+y&b=2", LTTool.createURLParamString(params, true, true));
        assertEquals("b=2&a=x y", LTTool.createURLParamString(params, false, false));
        assertEquals("", LTTool.createURLParamString(new HashMap<>(), true, true));
    }

    @Test
    public void httpPostsJsonAndGetsWithParameters() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body).getBytes(UTF_8);
            // The path /fail answers 500, which postJsonSync turns into an IOException; every
            // other path answers 200.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            LTNetwork.Response response = LTNetwork.postJsonSync(base + "/post", "{\"a\":1}");
            assertEquals(200, response.code);
            assertEquals("POST /post {\"a\":1}", response.result);
            assertThrows(IOException.class, () -> LTNetwork.postJsonSync(base + "/fail", "{}"));

            Map<String, String> params = new LinkedHashMap<>();
            params.put("b", "2");
            params.put("a", "x y&z");
            LTNetwork.sendGetAsync(base + "/get?", params);
            // The GET appends the encoded parameters to the URL in insertion order, so "x y&z"
            // becomes "x+y%26z"; the trailing space is the empty body in the echo.
            String expected = "发送网络请求成功：" + base + "/get?b=2&a=x+y%26z, 回复:code:200, result:GET /get?b=2&a=x+y%26z ";
            // sendGetAsync returns before the reply arrives, so the test polls the log up to 250
            // times at 20 ms, about five seconds.
            for (int i = 0; i < 250 && !log("LTFramework").contains(expected); i++) {
                Thread.sleep(20);
            }
            assertTrue(log("LTFramework").contains(expected));
        } finally {
            server.stop(0);
        }
    }
}
