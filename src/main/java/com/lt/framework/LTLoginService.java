/*
 * Contract for a login provider bound to an activity; login starts by intent and its result
 * returns through onActivityResult.
 */
package com.lt.framework;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public interface LTLoginService
{
    void init(AppCompatActivity activity);
    void loginIntent();
    void logout();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void share();
    boolean showNativeQuitDialog();
}
