// Stand-in for Google Sign-In (play-services-auth, served only by Google's repository).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    /** The account that the last successful sign-in gave. */
    static GoogleSignInAccount account;

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        Log.i(GoogleSignIn.TAG, "signed out " + (account == null ? "" : account.getId()));
        account = null;
        return new Task<>(null, null);
    }
}
