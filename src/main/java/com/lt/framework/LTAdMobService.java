/*
 * Contract for an ad provider: set up with an activity, load ads, then play one by an int type.
 */
package com.lt.framework;

import android.app.Activity;

public interface LTAdMobService
{
    void init(Activity activity);
    void loadAds();
    void playAds(int type);
}
