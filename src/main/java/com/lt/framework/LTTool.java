/*
 * Static helpers for the Unity activity: they build query strings, send messages to the Unity
 * object "Mgr", check and request runtime permissions, show a dialog for denied permissions, and
 * relaunch the app. setActivity must run before any permission, dialog or restart call, because
 * each of them uses the stored activity. Per-permission listeners live in two maps keyed by
 * permission name. The second map makes each registration fire at most once, until it is
 * unregistered and registered again. Results reach the listeners through
 * tryToFirePermissionRequestCompleteEvent, which is called both here and from the activity's
 * permission-result callback.
 */
package com.lt.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LTTool {
    public static final String STRING_SPLIT = "&";
    public static final String STRING_EQUAL = "=";
    public static final String SEND_TO_UNITY_OBJECT = "Mgr";

    /**
     * Set by setActivity and null until then; every permission check, the dialog and restart
     * dereference it.
     */
    private static LTUnityPlayerActivity activity = null;

    private static final String defaultEnsure = "设置";
    private static final String defaultCancel = "取消";
    private static final String defaultTitle = "帮助";
    private static final String defaultContent = "当前应用缺少必要权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。";
    /**
     * Paired with permissionListenersFired: register puts a key into both maps and unregister
     * removes it from both, so the two maps always hold the same keys.
     */
    private static final Map<String, RequestPermissionCompleteListener> permissionListeners = new HashMap<>();
    private static final Map<String, Boolean> permissionListenersFired = new HashMap<>();

    public static void setActivity(LTUnityPlayerActivity activity1) {
        activity = activity1;
    }

    public static void log(String log) {
        Log.v("LTFramework", log);
    }

    /**
     * Joins the pairs as name=value separated by "&" with no trailing separator. Example: {b:"2",
     * a:"x y"}, sorted and encoded, gives "a=x+y&b=2". An empty map gives "". Without sorting, the
     * order is whatever the map's key set yields.
     */
    public static String createURLParamString(Map<String, String> params, boolean doSort, boolean doEncode) {
        List<String> keys = new ArrayList<>(params.keySet());

        if (doSort) {
            Collections.sort(keys);
        }

        StringBuilder finalValueBuilder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String name = keys.get(i);
            String value = params.get(name);
            String finalValue = value;
            if (doEncode) {
                try {
                    // URLEncoder turns spaces into "+", not "%20". If UTF-8 were unsupported, the
                    // catch below would keep the raw value.
                    finalValue = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
            // The last pair gets no "&", so the string never ends with a separator.
            if (i == keys.size() - 1) {
                //拼接时，不包括最后一个&字符
                finalValueBuilder.append(name).append(LTTool.STRING_EQUAL)
                        .append(finalValue);
            } else {
                finalValueBuilder.append(name).append(LTTool.STRING_EQUAL)
                        .append(finalValue).append(LTTool.STRING_SPLIT);
            }
        }

        return finalValueBuilder.toString();
    }

    /**
     * Every message is also written to the log at error level. UnitySendMessage then calls
     * targetMethod, with the string as its argument, on the GameObject named by
     * SEND_TO_UNITY_OBJECT.
     */
    public static void sendMessageToUnity(String targetMethod, String targetMessage) {
        Log.e("LTFramework", targetMessage);
        UnityPlayer.UnitySendMessage(LTTool.SEND_TO_UNITY_OBJECT, targetMethod, targetMessage);
    }

    public static void sendLogToUnity(String targetString) {
        sendMessageToUnity("LogMessage", targetString);
    }

    public static void sendTipToUnity(String targetString) {
        sendMessageToUnity("TipMessage", targetString);
    }

    public static void quitApplication() {
        // Only asks the Unity side to quit through its QuitApplication method; nothing is closed
        // on the native side here.
        sendMessageToUnity("QuitApplication", "");
    }

    //判断当前应用是否已经被用户授权
    public static boolean hasPermission(String permission) {
        // Any result other than PERMISSION_GRANTED counts as not granted.
        if (PermissionChecker.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * All-of check that returns false at the first permission not granted. An empty array returns
     * true.
     */
    public static boolean hasPermission(String[] permissions) {
        //检查所有的所需权限是否已被授权
        if (permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits the permissions into granted and missing. A granted permission fires its listener
     * with true at once. The missing ones go into one system request with
     * REQUEST_CODE_DYNAMIC_PERMISSION, whose answer arrives in the activity's
     * onRequestPermissionsResult.
     */
    public static void requestDynamicPermission(String[] permissions) {
        ArrayList<String> permissionNeedToRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Log.v("LTFramework", permission + "未批准");

                // 检测是否需要向用户解释，为什么要该权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permission)) {
                    //用户上次拒绝了这个权限
                    Log.v("LTFramework", permission + "用户拒绝了，弹出说明窗口");
                } else {
                    // The rationale check only chooses a log line; permissions in both branches
                    // are added to the request the same way.
                    Log.v("LTFramework", permission + "可以请求");
                }
                permissionNeedToRequest.add(permission);
            } else {
                //已拥有该权限
                Log.v("LTFramework", permission + "已批准");
                // An already granted permission never reaches the system dialog, so its listener
                // has to be fired here.
                tryToFirePermissionRequestCompleteEvent(permission, true);
            }
        }
        // 申请权限
        if (permissionNeedToRequest.size() > 0) {
            String[] array = new String[permissionNeedToRequest.size()];
            permissionNeedToRequest.toArray(array);
            ActivityCompat.requestPermissions(activity, array, LTGlobalConstant.REQUEST_CODE_DYNAMIC_PERMISSION);
        }
    }

    public interface RequestPermissionCompleteListener {
        void requestComplete(boolean isGranted);
    }

    /**
     * One listener per permission: a second registration is logged and ignored, and the first
     * listener stays. A new registration starts with its fired flag set to false.
     */
    public static void registerPermissionRequestComplete(String permissionStr, RequestPermissionCompleteListener requestPermissionCompleteListener) {
        if (permissionListeners.containsKey(permissionStr)) {
            Log.e("LTFramework", "Permission :" + permissionStr + " already has listener");
        } else {
            permissionListeners.put(permissionStr, requestPermissionCompleteListener);
            permissionListenersFired.put(permissionStr, false);
        }
    }

    /**
     * After removal the permission can be registered again with a fresh fired flag.
     */
    public static void unRegisterPermissionRequestComplete(String permissionStr) {
        permissionListeners.remove(permissionStr);
        permissionListenersFired.remove(permissionStr);
    }

    /**
     * Does nothing when no listener is registered. The flag is set to true before the listener
     * runs, so a call made from inside the listener, or any later result, cannot fire it a second
     * time.
     */
    public static void tryToFirePermissionRequestCompleteEvent(String permissionStr, boolean isGranted) {
        if (permissionListeners.containsKey(permissionStr)) {
            RequestPermissionCompleteListener requestPermissionCompleteListener =
                    permissionListeners.get(permissionStr);
            if (!permissionListenersFired.get(permissionStr)) {
                // Remove followed by put has the same effect as the put alone: it overwrites the
                // flag with true.
                permissionListenersFired.remove(permissionStr);
                permissionListenersFired.put(permissionStr, true);
                requestPermissionCompleteListener.requestComplete(isGranted);
            }
        }
    }

    /**
     * Null or empty texts fall back to the Chinese defaults above. Because setCancelable(false),
     * back or an outside touch cannot close the dialog, so the user must press one of the two
     * buttons.
     */
    public static void showMissingPermissionDialog(String setTitle, String setContent, String setCancel, String setEnsure, ArrayList<String> notGrantedPermissions, final OnYesListener yesListener, final OnNoListener noListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String title = TextUtils.isEmpty(setTitle) ? defaultTitle : setTitle;
        String content = TextUtils.isEmpty(setContent) ? defaultContent : setContent;
        String cancel = TextUtils.isEmpty(setCancel) ? defaultCancel : setCancel;
        String ensure = TextUtils.isEmpty(setEnsure) ? defaultEnsure : setEnsure;

        builder.setTitle(title);
        builder.setMessage(content);

        // The negative button, labelled with the cancel text, dismisses the dialog and reports to
        // yesListener.
        builder.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        yesListener.onYes(dialog);
                    }
                });

        // The positive button, labelled with the settings text, opens this app's settings page
        // first. It then hands the denied list to noListener.
        builder.setPositiveButton(ensure,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        gotoSetting(activity);
                        noListener.onNo(dialog, notGrantedPermissions);
                    }
                });

        builder.setCancelable(false);

        builder.show();
    }

    public interface OnYesListener {
        void onYes(DialogInterface dialog);
    }

    public interface OnNoListener {
        void onNo(DialogInterface dialog, ArrayList<String> result);
    }

    /**
     * 启动应用的设置
     */
    public static void gotoSetting(Context context) {
        // Builds a "package:<this package name>" URI so the system opens the app-details screen
        // for this app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Builds a launch intent for this package as a fresh task and starts it. It then ends the
     * process with status 0, so only the new instance keeps running.
     */
    public static void restart() {
        // 创建一个新的Activity堆栈
        Intent intent = Intent.makeRestartActivityTask(activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()).getComponent());
        activity.startActivity(intent);
        Runtime.getRuntime().exit(0);
    }

}
