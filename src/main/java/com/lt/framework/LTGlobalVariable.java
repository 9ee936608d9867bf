/*
 * Process-wide mutable state; GooglePay sets isPurchasing when a billing flow launches and clears
 * it when the result arrives.
 */
package com.lt.framework;

import android.view.DisplayCutout;

public class LTGlobalVariable
{
    public static boolean isDebug;
    public static String  serverHost;
    public static int     playerId;
    public static String  playerName;
    public static int     playerLevel;
    public static boolean isPurchasing;
    public static DisplayCutout displayCutout;
}
