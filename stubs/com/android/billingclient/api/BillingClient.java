// Stand-in for Play Billing (served only by Google's repository). It stands in for the Play store:
// every product asked for exists, and a billing flow answers unpaid (USER_CANCELED) unless a test's
// own call to payNextFlow says otherwise. A paid purchase stays owned until consumed, across clients,
// as it does across runs of the app.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static int nextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
    private static int tokenCount;

    private PurchasesUpdatedListener listener;

    /** Test's own call: the next billing flow ends in a purchase in this Purchase.PurchaseState. */
    public static void payNextFlow(int purchaseState) {
        nextPurchaseState = purchaseState;
    }

    /** Test's own call: an owned, unconsumed purchase, as an earlier run of the app would leave. */
    public static Purchase leaveOwnedPurchase(String accountId, String profileId, int purchaseState) {
        Purchase purchase = new Purchase(purchaseState,
                new Purchase.AccountIdentifiers(accountId, profileId), "token" + (++tokenCount));
        ownedPurchases.add(purchase);
        return purchase;
    }

    /** Test's own call: an empty store that answers unpaid again. */
    public static void reset() {
        ownedPurchases.clear();
        nextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return client;
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // This answers OK at once on the calling thread, whereas the real client connects
        // asynchronously.
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        // Every product id gets details here, while Play returns only configured products.
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId));
        }
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), details);
    }

    /** Opens the purchase screen; its outcome reaches the listener through the main looper. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult outcome;
        final List<Purchase> purchases;
        if (nextPurchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            outcome = result(BillingResponseCode.USER_CANCELED);
            purchases = null;
        } else {
            outcome = result(BillingResponseCode.OK);
            purchases = Collections.singletonList(leaveOwnedPurchase(
                    params.obfuscatedAccountId, params.obfuscatedProfileId, nextPurchaseState));
            nextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(outcome, purchases));
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        // The params are ignored here, so owned purchases of every product type are listed.
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>(ownedPurchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean owned = ownedPurchases.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        responseListener.onConsumeResponse(
                result(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }
}
