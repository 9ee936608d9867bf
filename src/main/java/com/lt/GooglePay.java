package com.lt;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lt.framework.LTGlobalVariable;
import com.lt.framework.LTPayInfo;
import com.lt.framework.LTPayService;
import com.lt.framework.LTTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePay implements LTPayService {
    private String TAG = "Google支付";
    /**
     * Maps product id to its details and is filled only by a successful details query in
     * initPurchase; an id the store does not return stays absent, so purchase rejects it.
     */
    private Map<String, ProductDetails> productDetailsMap = new HashMap<>();
    private BillingClient billingClient;
    private Activity activity;
    private Map<String, Purchase> purchaseMap = new HashMap<>();
    /**
     * Set by initPurchase before the connection result is known; resumePurchase does nothing until
     * it is true.
     */
    private boolean initialized;


    public GooglePay() {

    }

    @Override
    public void init(Activity activity) {
        // Must run before any other method, since all of them use billingClient; the activity is
        // kept because launchBillingFlow needs it, while the client itself is built on the
        // application context.
        this.activity = activity;
        billingClient = BillingClient.newBuilder(this.activity.getApplicationContext())//
                .setListener(purchasesUpdatedListener)//
                .enablePendingPurchases()//
                .build();
    }

    /**
     * Receives results of flows started by purchase, and clears isPurchasing first whatever the
     * outcome. On OK each item in PURCHASED state is reported, recorded and then consumed, while
     * pending items are only logged. USER_CANCELED and every other code both send PurchaseFailed
     * with the numeric code, so the receiver tells them apart by that code.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            LTGlobalVariable.isPurchasing = false;
            // An OK result with a null list is not OK and not USER_CANCELED, so it falls to the
            // final else and is reported as PurchaseFailed with code 0.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                Log.w(TAG, "支付成功");
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        Log.w(TAG, "订单未完成支付，状态:" + purchase.getPurchaseState());
                        continue;
                    }
                    LTPayInfo payInfo = new LTPayInfo();
                    payInfo.userId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                    payInfo.orderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                    payInfo.receipt = purchase.getPurchaseToken();

                    LTTool.sendMessageToUnity("PurchaseSuccessful", payInfo.toString());
                    purchaseMap.put(payInfo.orderId, purchase);
                    // Consumption is asynchronous and its outcome is only logged; the entry stays
                    // in purchaseMap until deleteTicket removes it or a later query rebuilds the
                    // map.
                    ConsumeGoods(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.w(TAG, "支付取消");
                LTTool.sendMessageToUnity("PurchaseFailed", String.valueOf(billingResult.getResponseCode()));
            } else {
                Log.w(TAG, "支付失败");
                LTTool.sendMessageToUnity("PurchaseFailed", String.valueOf(billingResult.getResponseCode()));
            }
        }
    };

    @Override
    public void initPurchase(String productIdListSplByline)
    {
        // Ids are joined by '|', e.g. "gem_small|gem_big" gives two INAPP products; the map is
        // cleared and the flag set at once, but the details arrive later on callbacks, so a
        // purchase made before then finds no product.
        final String[] idList = productIdListSplByline.split("\\|");
        productDetailsMap.clear();
        initialized = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.w(TAG, "onBillingSetupFinished: 支付初始化完成");

                    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    for (int i = 0; i < idList.length; i++) {
                        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()//
                                .setProductId(idList[i])//
                                .setProductType(BillingClient.ProductType.INAPP)//
                                .build();
                        productList.add(product);
                    }

                    QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Log.w(TAG, "onProductDetailsResponse: 获取所有商品成功" + list.size());
                                // Unfinished orders are checked only after the details load
                                // succeeds, on the already connected client; the query is started
                                // before the loop below fills the map.
                                checkUnfinishedOrders();
                                for (int i = 0; i < list.size(); i++) {
                                    productDetailsMap.put(list.get(i).getProductId(), list.get(i));
                                }
                            } else {
                                Log.w(TAG, "onProductDetailsResponse: 获取所有商品失败Code:" + billingResult.getResponseCode() + "yuanyin:" + billingResult.getDebugMessage());
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; in this class startConnection is called only from
                // initPurchase.
                Log.w(TAG, "onBillingServiceDisconnected: 支付断开链接");
            }
        });
    }

    /**
     * Consumes and forgets the purchase stored under ticketId. The entry is removed even when the
     * profile id check fails or consumption throws, and the consumption result itself is only
     * logged. An unknown ticket is just logged.
     */
    @Override
    public void deleteTicket(String ticketId)
    {
        if (purchaseMap.containsKey(ticketId)) {
            LTTool.sendLogToUnity("删除订单 订单ticketId：" + ticketId);
            Purchase purchase = purchaseMap.get(ticketId);
            // The listener and both queries use the profile id as the key, so for their entries
            // this check matches.
            if (purchase.getAccountIdentifiers().getObfuscatedProfileId().equals(ticketId)) {
                try {
                    ConsumeGoods(purchase);
                } catch (Exception e) {
                    LTTool.sendLogToUnity("删除订单异常  msg：" + e.getMessage());
                }
            }

            purchaseMap.remove(ticketId);
        }
        else
        {
            LTTool.sendLogToUnity("删除订单时没有找到订单 TicketId:"+ticketId);
        }
    }
    /**
     * Consumes one purchase by its token so the product can be bought again; it throws
     * IllegalArgumentException when init has not built the client, and the async result is only
     * logged with the ticket id.
     */
    public void ConsumeGoods(Purchase purchase)
    {
        if (null == billingClient)
            throw new IllegalArgumentException("consumeAsync(); error . Please call InitPay(); first!");
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, (billingResult, s) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                LTTool.sendLogToUnity("消耗商品成功，订单ID：" + purchase.getAccountIdentifiers().getObfuscatedProfileId());
            } else {
                LTTool.sendLogToUnity("消耗商品失败，订单ID：" + purchase.getAccountIdentifiers().getObfuscatedProfileId());
            }
        });
    }

    /**
     * Queries the INAPP purchases the store still holds and, on OK, rebuilds purchaseMap from
     * those in PURCHASED state, consuming and reporting each one. A purchase whose earlier
     * consumption failed is therefore reported again. On a failed query the map is left as it was.
     */
    @Override
    public void checkUnfinishedOrders() {
        Log.w(TAG, "查询用户交易信息");
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.w(TAG, "查询未完成交易信息成功，未完成交易数量:" + list.size());
                    purchaseMap.clear();
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Purchase purchase = list.get(i);
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                Log.w(TAG, "订单未完成支付，状态:" + purchase.getPurchaseState());
                                continue;
                            }
                            LTPayInfo payInfo = new LTPayInfo();
                            payInfo.userId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                            payInfo.orderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                            payInfo.receipt = purchase.getPurchaseToken();

                            // Unlike the listener, this records the purchase and starts
                            // consumption before sending the success message.
                            purchaseMap.put(payInfo.orderId, purchase);
                            ConsumeGoods(purchase);

                            LTTool.sendMessageToUnity("PurchaseSuccessful", payInfo.toString());
                        }
                    }
                } else {
                    Log.w(TAG, "查询未完成交易失败" + billingResult.getResponseCode());
                }
            }
        });
    }

    @Override
    public void purchase(String userId, String ticketId, String productId)
    {
        String msg = "userId:"+userId+"--ticketId:"+ticketId+"--productId:"+productId;
        ProductDetails productDetails = productDetailsMap.get(productId);
        if (productDetails == null) {
            Log.w(TAG, "purchase异常:商品为空"+msg);
            LTTool.sendMessageToUnity("PurchaseFailed", "商品为空，支付异常");
            return;
        }
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build();
        productDetailsParamsList.add(productDetailsParams);
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).setObfuscatedAccountId(userId).setObfuscatedProfileId(ticketId).build();
        BillingResult billingResult = billingClient.launchBillingFlow(this.activity, billingFlowParams);

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "purchase: 发起支付成功"+msg);
            LTGlobalVariable.isPurchasing = true;
        } else {
            Log.w(TAG, "purchase: 发起支付失败Code" + billingResult.getResponseCode()+"--" +msg );
        }
    }

    /**
     * Rebuilds purchaseMap from the store without consuming or reporting anything, so deleteTicket
     * can find tickets again. Unlike checkUnfinishedOrders it keeps purchases in every state,
     * pending ones included.
     */
    @Override
    public void resumePurchase()
    {
        if(initialized == false)return;
        //恢复交易，查询用户交易信息
        Log.w(TAG, "恢复交易，查询用户交易信息");
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.w(TAG, "查询未完成交易信息成功，未完成交易数量:" + list.size());
                    purchaseMap.clear();
                    for (int i = 0; i < list.size(); i++) {
                        Purchase purchase = list.get(i);
                        String ticketId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                        purchaseMap.put(ticketId, purchase);
                    }
                } else {
                    Log.w(TAG, "查询未完成交易失败" + billingResult.getResponseCode());
                }
            }
        });
    }
}
