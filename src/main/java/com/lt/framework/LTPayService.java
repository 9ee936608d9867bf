/*
 * Payment provider contract implemented by GooglePay: call init first, then initPurchase with
 * '|'-separated product ids, before purchase.
 */
package com.lt.framework;

import android.app.Activity;

public interface LTPayService
{
    void init(Activity activity);
    void initPurchase(String productIdListSplByline);
    void deleteTicket(String ticketId);
    void checkUnfinishedOrders();
    void purchase(String playerId, String ticket, String productId);
    void resumePurchase();
}
