// Stand-in for Google Mobile Ads (play-services-ads, served only by Google's repository).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
