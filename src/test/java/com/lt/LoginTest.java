/*
 * Checks Google sign-in through the Unity bridge with login service 3. Each signIn opens the
 * sign-in screen and answers it, and the account's fields or the failure code must reach Unity.
 */
package com.lt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lt.framework.LTUnityCallNative;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class LoginTest extends Launched {
    /** Opens the sign-in screen as Unity does, checks it asks for result 1335, and answers it. */
    private void signIn(int resultCode, Intent result) {
        LTUnityCallNative.loginIntent(3);
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The screen must be started under 1335, the login request code, so that the answer routed
        // back through the activity reaches the login service.
        assertEquals(1335, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, resultCode, result);
    }

    private static Intent account(String id, String name, String photo, String email) {
        return new Intent().putExtra(GoogleSignIn.EXTRA_ID, id).putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, name)
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URL, photo).putExtra(GoogleSignIn.EXTRA_EMAIL, email);
    }

    @Test
    public void loginSendsTheAccountOrTheFailureToUnity() {
        signIn(Activity.RESULT_OK, account("1", "Ann", "https://example.com/a.png", "ann@example.com"));
        // A null photo must come out as an empty avatarUrl.
        signIn(Activity.RESULT_OK, account("2", "Bob", null, "bob@example.com"));
        // A cancelled result with no data yields status 12501, sent as LoginFailed.
        signIn(Activity.RESULT_CANCELED, null);
        // 1334 is not the login request code, so this result sends nothing to Unity.
        LTUnityCallNative.onActivityResult(1334, Activity.RESULT_OK, account("3", "Cy", null, "cy@example.com"));
        // The JSON keys come out in alphabetical order.
        assertEquals(List.of("resume",
                "Mgr.LoginSuccessful({\"avatarUrl\":\"https://example.com/a.png\",\"email\":\"ann@example.com\",\"id\":\"1\",\"nickName\":\"Ann\"})",
                "Mgr.LoginSuccessful({\"avatarUrl\":\"\",\"email\":\"bob@example.com\",\"id\":\"2\",\"nickName\":\"Bob\"})",
                "Mgr.LoginFailed(12501)"), unity());
    }

    @Test
    public void logoutSignsTheClientOut() {
        signIn(Activity.RESULT_OK, account("7", "Dee", null, "dee@example.com"));
        LTUnityCallNative.logout(3);
        // Logout is seen through what GoogleSignIn logs under its TAG: one sign-out, for account
        // 7.
        assertEquals(List.of("signed out 7"), log(GoogleSignIn.TAG));
    }
}
