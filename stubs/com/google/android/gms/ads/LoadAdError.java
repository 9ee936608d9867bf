// Stand-in for Google Mobile Ads (play-services-ads, served only by Google's repository).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
