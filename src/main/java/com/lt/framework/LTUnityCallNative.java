/*
 * Static bridge that Unity calls for login, ads, purchases, analytics and device information.
 * setActivity must come first: it stores the activity and creates the Google login, AdMob and
 * Google purchase services that most methods delegate to. setPlatformService must run before
 * nativeAnalytics, because it is the method that creates the Firebase instance. enterGame copies
 * player data into LTGlobalVariable, then sets up purchases with the token and loads ads. Several
 * entry points at the end return fixed values or do nothing.
 */
package com.lt.framework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lt.AdMobMgr;
import com.lt.GoogleLogin;
import com.lt.GooglePay;

import java.util.HashMap;
import java.util.Map;

public class LTUnityCallNative {
    /**
     * Keyed by platform constant; setActivity adds only the Platform_Google entry.
     */
    private static Map<Integer, LTLoginService> loginServiceMap = new HashMap<>();
    private static LTAdMobService adMobService;
    private static LTRateService rateService;
    private static LTPayService payService;
    private static LTUnityPlayerActivity activity;
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void setActivity(LTUnityPlayerActivity activity1) {
        activity = activity1;
        GoogleLogin googleLogin = new GoogleLogin();
        googleLogin.init(activity);
        loginServiceMap.put(LTGlobalConstant.Platform_Google, googleLogin);

        adMobService = new AdMobMgr();
        adMobService.init(activity);

        payService = new GooglePay();
        payService.init(activity);
    }

    /**
     * The globals are written before initPurchase and loadAds run. The token goes only to
     * initPurchase and is not stored in the globals.
     */
    public static void enterGame(int playerId, int playerLevel, String playerName, String serverHost, String token, boolean isDebugLevel) {
        LTGlobalVariable.playerId = playerId;
        LTGlobalVariable.playerLevel = playerLevel;
        LTGlobalVariable.playerName = playerName;
        LTGlobalVariable.serverHost = serverHost;
        LTGlobalVariable.isDebug = isDebugLevel;

        payService.initPurchase(token);
        adMobService.loadAds();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every login service receives every activity result whatever its request code, so each
        // service must filter by requestCode itself.
        for (Map.Entry<Integer, LTLoginService> entry : loginServiceMap.entrySet()) {
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }
    }


/******************************以下为统计相关********************************/

    public static void setPlatformService(int platformId){
        //初始化统计组件
        if(mFirebaseAnalytics == null){
            // Created only once, on the first call; platformId is not read. The USD currency
            // default is attached to every event logged later.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            mFirebaseAnalytics.setDefaultEventParameters(bundle);
        }
    }


    //统计
    public static void nativeAnalytics(int lv, String eventName, String paramName, String paramValue){
        // Only lv == 1 logs anything; other levels are dropped. If paramName or paramValue is
        // empty, the event is logged with no parameters. Both strings must be non-null, and
        // setPlatformService must have run so that mFirebaseAnalytics exists.
        if(!paramName.isEmpty() && !paramValue.isEmpty()){
            if(lv == 1){
                Bundle bundle = new Bundle();
                bundle.putString(paramName, paramValue);
                mFirebaseAnalytics.logEvent(eventName, bundle);
            }
        }else{
            if(lv == 1){
                mFirebaseAnalytics.logEvent(eventName, null);
            }
        }

    }


    //购买成功
    public static void nativeAnalyticsPurchase(String itemName, String itemId, double price){
        // Gets the instance itself, so this method works even if setPlatformService never ran. The
        // same bundle is logged twice, once under the standard purchase event and once as
        // "purchase_new".
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, itemId);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, price);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);

        mFirebaseAnalytics.logEvent("purchase_new", bundle);
    }


    //应用版本号
    @SuppressLint("LongLogTag")
    public static String getAppVersion() {
        // Stays "" if the package lookup throws.
        String version = "";
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo;

        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(),0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            Log.e("LTFramework", "获取应用版本号异常");
            e.printStackTrace();
        }

        return version;
    }

    //设备国家
    public static String getDeviceCountry(){
        // Reads the configuration locale and returns its country code, such as "US". The result is
        // "" when the locale has no country.
        return activity.getResources().getConfiguration().locale.getCountry();
    }

    //设备语言
    public static String getDeviceLanguage(){
        return activity.getResources().getConfiguration().locale.getLanguage();
    }


    //跳转到指定页面评分
    public static void gotoRate(){
        if(rateService != null){
            rateService.gotoRate();
        }else{
            try{
                String appPackageName = activity.getPackageName();

                Uri googleStoreUri = Uri.parse("market://details?id=" + appPackageName);

                Intent goToMarket = new Intent(Intent.ACTION_VIEW, googleStoreUri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                activity.startActivity(goToMarket);
            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns "left,top,right,bottom" insets in pixels; a cutout with an 80 px top inset gives
     * "0,80,0,0". Returns "" below API 28 or when onAttachedToWindow stored no cutout.
     */
    public static String getAndroidScreenSafeArea(){
        String safeArea = "";

        DisplayCutout displayCutout = LTGlobalVariable.displayCutout;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && displayCutout != null) {
            Log.d("getSafeArea", "getBoundingRects:" + displayCutout.getBoundingRects());

            safeArea = displayCutout.getSafeInsetLeft() + ",";
            Log.d("getSafeArea", "getSafeInsetLeft:" + displayCutout.getSafeInsetLeft());

            safeArea += displayCutout.getSafeInsetTop() + ",";
            Log.d("getSafeArea", "getSafeInsetTop:" + displayCutout.getSafeInsetTop());

            safeArea += displayCutout.getSafeInsetRight() + ",";
            Log.d("getSafeArea", "getSafeInsetRight:" + displayCutout.getSafeInsetRight());

            safeArea += displayCutout.getSafeInsetBottom();
            Log.d("getSafeArea", "getSafeInsetBottom:" + displayCutout.getSafeInsetBottom());
        }

        return safeArea;
    }

    //统一为Unity封装原生调用的代码。

    //登陆
    public static void loginIntent(int platformID) {
        // The platformID argument is ignored; the Google service is always used.
        LTLoginService loginService = loginServiceMap.get(LTGlobalConstant.Platform_Google);
        loginService.loginIntent();
    }

    //退出登陆
    public static void logout(int platformID) {
        // platformID is ignored here as well.
        LTLoginService loginService = loginServiceMap.get(LTGlobalConstant.Platform_Google);
        loginService.logout();
    }

    public static void loadAds() {
        adMobService.loadAds();
    }

    public static void playAds(int playFrom) {
        adMobService.playAds(playFrom);
    }

    //检测未完成订单
    public static void checkUnfinishedOrders(){
        payService.checkUnfinishedOrders();
    }


    //购买
    public static void purchase(String productId, String userId, String ticketId){
        // The argument order changes: the service receives userId, ticketId, productId.
        payService.purchase(userId, ticketId, productId);
    }


    //删除订单
    public static void deleteTicket(String ticketID){
        payService.deleteTicket(ticketID);
    }

    //恢复购买
    public static void resumePurchase(){
        payService.resumePurchase();
    }

    public static void restart() {
        LTTool.restart();
    }

    /**
     * Fixed answer: no native quit dialog is shown, and the device-authority check below also
     * always reports false.
     */
    public static boolean showNativeQuitDialog() {
        return false;
    }

    public static boolean checkDeviceAuthority(int authorityID) {
        return false;
    }

    public static String getAAID() {
        return "";
    }

    //默认值为1
    public static int getLoginPlatformId(int platformId) {
        // Returns 1 whatever platformId is passed.
        return 1;
    }

    /**
     * Empty; calls to it and to setPurchasePlatform have no effect.
     */
    public static void loginSilently(int platformId) {

    }

    public static void setPurchasePlatform(int platform) {

    }
}
