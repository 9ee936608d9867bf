/*
 * Unity entry activity. It sets up fullscreen display, starts the Mobile Ads SDK, connects both
 * static helpers, requests permissions and records logcat to a file, and it forwards activity
 * results and permission results to LTUnityCallNative and LTTool. The order in onCreate matters:
 * window features are requested before super.onCreate, and both helpers get the activity before
 * the permission request uses it. Unity pause and resume are skipped while
 * LTGlobalVariable.isPurchasing is true. On the activity's own permission request code, granted
 * permissions fire their listeners, and denied ones lead to the missing-permission dialog.
 */
package com.lt.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.android.unitmdf.UnityPlayerNative;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.unity3d.player.UnityPlayerActivity;

import hm.mod.update.up;
import hm.y8.e;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 本类为Unity 的切入口。
 */
public class LTUnityPlayerActivity extends UnityPlayerActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Empty, so requestDynamicPermission loops over nothing and makes no system request.
     */
    private String[] requiredPermission = new String[]{};

    /**
     * Set to true by the missing-permission dialog's cancel button.
     */
    private boolean isRequireCheck;

    /**
     * Child logcat process started in onCreate and destroyed in onDestroy.
     */
    private Process logcatProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        up.process(this);
        e.a(this);

        //隐藏底部导航按键，设置全屏显示
        hideBottomUIMenu(this);

        // Runs after hideBottomUIMenu because requestWindowFeature must be called before the
        // content view is added, and super.onCreate adds it.
        super.onCreate(savedInstanceState);

        //初始化GoogleMobileAds SDK、应用线程初始化ads组件
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a separate thread so that SDK start-up does not block onCreate;
                        // the completion callback is empty.
                        MobileAds.initialize(
                                LTUnityPlayerActivity.this,
                                new OnInitializationCompleteListener() {
                                    @Override
                                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                                    }
                                });
                    }
                })
                .start();


        // Both helpers must hold this activity before requestDynamicPermission runs, since LTTool
        // dereferences its stored activity.
        LTUnityCallNative.setActivity(this);
        LTUnityCallNative.setPlatformService(LTGlobalConstant.Platform_Google);
        LTUnityCallNative.setPurchasePlatform(LTGlobalConstant.Platform_Google);

        LTTool.setActivity(this);

        //申请权限
        LTTool.requestDynamicPermission(requiredPermission);

        // Logs go to the app's external files directory under "Log"; mkdir creates only that one
        // level.
        String rootPath = this.getExternalFilesDir(null).getPath();

        String logFileDir = rootPath + "/Log";
        File file = new File(logFileDir);
        if (!file.exists()) {
            file.mkdir();
        }
        SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ENGLISH);
        // The file is named after the start time in yyyy-MM-dd_HH-mm-ss form with ".txt".
        String fileName = logFileDir + "/" + simp.format(new Date()) + ".txt";
        try {
            // logcat -f writes to that file, -r 20480 rotates it at 20480 KB, and -n 25 keeps up
            // to 25 rotated files. If exec throws, logcatProcess stays null.
            logcatProcess = Runtime.getRuntime().exec(new String[]{"logcat", "-f", fileName, "-r", "20480", "-n", "25"});
        } catch (IOException e) {
            e.printStackTrace();
        }

        UnityPlayerNative.Init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where exec failed.
        if (logcatProcess != null) {
            logcatProcess.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While a purchase is in progress Unity keeps running; the same check guards resume below.
        if (canUnityBePause()) {
            mUnityPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //恢复订单检测
        LTUnityCallNative.resumePurchase();

        // resumePurchase runs on every resume, before the guarded Unity resume.
        if (canUnityBePause()) {
            mUnityPlayer.resume();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> mPermissionList = new ArrayList<String>();

        boolean hasGranted = true;
        // Results for other request codes leave hasGranted true, so no dialog is shown for them.
        if (requestCode == LTGlobalConstant.REQUEST_CODE_DYNAMIC_PERMISSION) {
            LTTool.log("授权结果如下：");

            // Walks the system's parallel arrays by index. An empty result array leaves hasGranted
            // true, so nothing fires and no dialog is shown.
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    LTTool.log("允许" + permission);
                    LTTool.tryToFirePermissionRequestCompleteEvent(permission, true);
                } else {
                    LTTool.log("拒绝" + permission);
                    // The listeners of denied permissions are not fired here. They fire with false
                    // only when the user presses the dialog's settings button.
                    mPermissionList.add(permission);
                    hasGranted = false;
                }
            }
        }

        if (!hasGranted) {
            // Empty strings select the dialog's default texts.
            LTTool.showMissingPermissionDialog("", "", "", "", mPermissionList, new LTTool.OnYesListener() {
                @Override
                public void onYes(DialogInterface dialog) {
                    // The cancel path only sets the flag; the denied permissions' listeners stay
                    // unfired.
                    isRequireCheck = true;
                }
            }, new LTTool.OnNoListener() {
                @Override
                public void onNo(DialogInterface dialog, ArrayList<String> result) {
                    // The settings path runs after the app settings screen has been launched, and
                    // reports each denied permission as not granted.
                    for (String permission : result) {
                        LTTool.tryToFirePermissionRequestCompleteEvent(permission, false);
                    }
                }
            });
        }
    }

    //系统回调函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every result on, so the login services can pick up the results of their own
        // sign-in intents.
        LTUnityCallNative.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Window insets exist only once the view is attached, so the cutout is captured here.
        // Below API 28 displayCutout stays unset and the safe-area string is "".
        View windowView = getWindow().getDecorView();
        Log.d("getSafeArea", "SDK_INT:" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets rootWindowInsets = windowView.getRootWindowInsets();
            if (rootWindowInsets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                LTGlobalVariable.displayCutout = rootWindowInsets.getDisplayCutout();
            }
        }
    }

    /**
     * True unless a purchase is in progress.
     */
    public boolean canUnityBePause() {
        return !LTGlobalVariable.isPurchasing;
    }


    /******************************************************************************
     * 函  数： hideBottomUIMenu
     * 功  能： 隐藏虚拟按键，并且全屏
     * 参  数： Activity activity
     * 返回值： 无
     ******************************************************************************/
    @SuppressLint("NewApi")
    public static void hideBottomUIMenu(Activity activity) {
        //隐藏标题栏
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Later blocks overwrite this decor visibility. On API 28 and above, the decor flags are
        // replaced with layout-stable, hide-navigation and layout-fullscreen, and the Lollipop
        // block then ORs in layout flags that are already present.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(winParams);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //在刘海屏手机上全屏显示
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Lets content extend into the cutout area along the short edges of the screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //在普通手机上全屏显示
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Below API 28, sets the fullscreen flag and hides both the navigation bar and the
            // status bar through decor flags.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        Window window = activity.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明状态栏
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Drawing system bar backgrounds is required for the transparent status bar color to
            // take effect.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
