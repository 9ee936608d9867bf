/*
 * Signs the player in with a Google account. init builds the sign-in client for the activity and
 * must run before loginIntent or logout. loginIntent starts the sign-in screen under
 * REQUEST_CODE_GOOGLE_LOGIN, and the host's onActivityResult passes the answer back to this class,
 * which turns it into an LTLoginInfo or a status code.
 */
package com.lt;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.lt.framework.LTGlobalConstant;
import com.lt.framework.LTLoginInfo;
import com.lt.framework.LTLoginService;
import com.lt.framework.LTTool;

/**
 * Google Sign-In implementation of LTLoginService; results go to Unity as "LoginSuccessful" (the
 * LTLoginInfo JSON) or "LoginFailed" (the sign-in status code).
 */
public class GoogleLogin implements LTLoginService {
    private String TAG = "Google登录";
    private AppCompatActivity activity;
    private GoogleSignInClient googleSignInClient;

    @Override
    public void init(AppCompatActivity activity) {
        this.activity = activity;
        // requestEmail is what lets account.getEmail() below return an address; DEFAULT_SIGN_IN
        // alone gives the id and basic profile.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)//
                .requestEmail()//
                .build();
        googleSignInClient = GoogleSignIn.getClient(this.activity, gso);
    }

    @Override
    public void loginIntent() {
        activity.startActivityForResult(googleSignInClient.getSignInIntent(), LTGlobalConstant.REQUEST_CODE_GOOGLE_LOGIN);
    }

    @Override
    public void logout() {
        googleSignInClient.signOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results under other request codes are ignored; LoginTest sends one under 1334 and Unity
        // receives nothing.
        if (requestCode != LTGlobalConstant.REQUEST_CODE_GOOGLE_LOGIN) {
            return;
        }
        try {
            // getResult throws ApiException when sign-in did not succeed; a cancelled screen with
            // no data gives status 12501 in LoginTest.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            LTLoginInfo loginInfo = new LTLoginInfo();
            loginInfo.id = account.getId();
            loginInfo.nickName = account.getDisplayName();
            Uri photoUrl = account.getPhotoUrl();
            // A missing photo becomes an empty string rather than null, which LoginTest sees as
            // "avatarUrl":"" in the JSON.
            loginInfo.avatarUrl = photoUrl == null ? "" : photoUrl.toString();
            loginInfo.email = account.getEmail();
            LTTool.sendMessageToUnity("LoginSuccessful", loginInfo.toString());
        } catch (ApiException e) {
            Log.w(TAG, "登录失败，code:" + e.getStatusCode());
            LTTool.sendMessageToUnity("LoginFailed", String.valueOf(e.getStatusCode()));
        }
    }

    /**
     * Google login has no share.
     */
    @Override
    public void share() {
    }

    @Override
    public boolean showNativeQuitDialog() {
        return false;
    }
}
