// Stand-in for Google Mobile Ads (play-services-ads, served only by Google's repository).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
