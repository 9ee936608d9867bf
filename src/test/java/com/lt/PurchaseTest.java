/*
 * Checks in-app purchases through the Unity bridge against the BillingClient store, which is
 * emptied before each test. enterGame registers gem_10 and gem_50. A paid flow must be reported
 * with its ticket and user and then consumed. A cancelled flow or an unregistered product fails.
 * Owned purchases are reported and consumed when unfinished orders are checked; restored ones are
 * consumed only when Unity deletes their ticket.
 */
package com.lt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.lt.framework.LTUnityCallNative;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class PurchaseTest extends Launched {
    @Before
    public void emptyStore() {
        BillingClient.reset();
    }

    private static void enterGame() {
        LTUnityCallNative.enterGame(1, 1, "player", "localhost", "gem_10|gem_50", false);
    }

    private static String paid(Purchase purchase) {
        // orderId is the profile id and userId the account id, matching how purchase hands its
        // ticket and user to the billing flow.
        return "Mgr.PurchaseSuccessful({\"orderId\":\"" + purchase.getAccountIdentifiers().getObfuscatedProfileId()
                + "\",\"receipt\":\"" + purchase.getPurchaseToken() + "\",\"userId\":\""
                + purchase.getAccountIdentifiers().getObfuscatedAccountId() + "\"})";
    }

    @Test
    public void buyReportsAndConsumesAPaidPurchaseAndFailsOtherwise() {
        enterGame();
        // Only the next billing flow is paid; later flows answer USER_CANCELED.
        BillingClient.payNextFlow(Purchase.PurchaseState.PURCHASED);
        LTUnityCallNative.purchase("gem_10", "u1", "t1");
        // The result is still queued on the main looper, and a pause while buying does not reach
        // Unity.
        controller.pause();
        assertFalse(unity().contains("pause"));
        // Running the looper delivers the result: PurchaseSuccessful with a generated token as
        // receipt, then the consume log naming ticket t1.
        idle();
        List<String> told = unity();
        assertTrue(told.get(1), told.get(1).matches(
                "Mgr\\.PurchaseSuccessful\\(\\{\"orderId\":\"t1\",\"receipt\":\"token\\d+\",\"userId\":\"u1\"}\\)"));
        assertEquals("Mgr.LogMessage(消耗商品成功，订单ID：t1)", told.get(2));
        // Once the purchase is done, pausing reaches Unity again.
        controller.resume().pause();
        assertTrue(unity().contains("pause"));

        // gem_50 has no paid flow queued, so it fails with USER_CANCELED, code 1; gem_99 is not
        // registered and fails at once, before any flow.
        LTUnityCallNative.purchase("gem_50", "u1", "t2");
        idle();
        LTUnityCallNative.purchase("gem_99", "u1", "t3");
        told = unity();
        assertEquals(List.of("Mgr.PurchaseFailed(1)", "Mgr.PurchaseFailed(商品为空，支付异常)"), told.subList(told.size() - 2, told.size()));
    }

    @Test
    public void unfinishedPurchasedOrdersAreReportedAndConsumed() {
        Purchase earlier = BillingClient.leaveOwnedPurchase("u1", "t1", Purchase.PurchaseState.PURCHASED);
        // The PENDING order is neither reported nor consumed; only PURCHASED ones are.
        BillingClient.leaveOwnedPurchase("u2", "t2", Purchase.PurchaseState.PENDING);
        enterGame();
        Purchase later = BillingClient.leaveOwnedPurchase("u3", "t3", Purchase.PurchaseState.PURCHASED);
        LTUnityCallNative.checkUnfinishedOrders();
        // For each order the consume log comes before PurchaseSuccessful, the reverse of the order
        // for a fresh purchase.
        assertEquals(List.of("resume", "Mgr.LogMessage(消耗商品成功，订单ID：t1)", paid(earlier),
                "Mgr.LogMessage(消耗商品成功，订单ID：t3)", paid(later)), unity());
    }

    @Test
    public void restoredOrdersAreKeptUntilTheirTicketIsDeleted() {
        enterGame();
        BillingClient.leaveOwnedPurchase("u1", "t1", Purchase.PurchaseState.PURCHASED);
        // The restored purchase is not consumed here; it is consumed only when deleteTicket names
        // its ticket.
        LTUnityCallNative.resumePurchase();
        LTUnityCallNative.deleteTicket("t1");
        BillingClient.leaveOwnedPurchase("u2", "t2", Purchase.PurchaseState.PURCHASED);
        // Pause and resume pick up t2, owned after the restore, so deleteTicket finds it; the
        // unknown ticket t9 only logs that it was not found.
        controller.pause().resume();
        LTUnityCallNative.deleteTicket("t2");
        LTUnityCallNative.deleteTicket("t9");
        assertEquals(List.of("resume", "Mgr.LogMessage(删除订单 订单ticketId：t1)", "Mgr.LogMessage(消耗商品成功，订单ID：t1)",
                "pause", "resume", "Mgr.LogMessage(删除订单 订单ticketId：t2)", "Mgr.LogMessage(消耗商品成功，订单ID：t2)",
                "Mgr.LogMessage(删除订单时没有找到订单 TicketId:t9)"), unity());
    }
}
