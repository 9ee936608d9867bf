// Stand-in for Firebase Analytics (served only by Google's repository): logEvent logs the event
// name with its parameters, default parameters included.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Unlike Firebase, where null clears the default parameters and a null-valued one removes it,
 * setDefaultEventParameters here only merges them in, and null fails.
 */
public class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private final Bundle defaultParameters = new Bundle();

    public static class Param {
        public static final String CURRENCY = "currency";
        public static final String CONTENT = "content";
        public static final String CONTENT_TYPE = "content_type";
        public static final String VALUE = "value";
    }

    public static class Event {
        public static final String PURCHASE = "purchase";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setDefaultEventParameters(Bundle parameters) {
        defaultParameters.putAll(parameters);
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> all = new TreeMap<>();
        for (Bundle bundle : new Bundle[]{defaultParameters, params}) {
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    all.put(key, bundle.get(key));
                }
            }
        }
        Log.i(TAG, name + " " + all);
    }
}
