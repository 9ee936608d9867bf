/*
 * Plain holder for one purchase request: an action name, normally one of the two constants, plus
 * user, product and ticket ids.
 */
package com.lt.framework;

/**
 * Purpose：封装发起订单行为的请求信息
 */
public class PerformActionData {
    public static final String M_ACTION_BUY = "NormalPurchase";
    public static final String M_ACTION_RESTORE_PURCHASE = "RestorePurchase";
    public String actionName;
    public String productId;
    public String userId;
    public String ticketId;

    /**
     * The constructor takes userId before productId, which is not the order in which the fields
     * are declared.
     */
    public PerformActionData(String actionName, String userId, String productId, String ticketId) {
        this.actionName = actionName;
        this.userId = userId;
        this.ticketId = ticketId;
        this.productId = productId;
    }
}
