// Stand-in for Play Billing (served only by Google's repository).
package com.android.billingclient.api;

/**
 * Built here straight from state, identifiers and token, unlike Play Billing, whose Purchase is
 * parsed from purchase JSON and its signature.
 */
public class Purchase {
    public static class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public static class AccountIdentifiers {
        private final String obfuscatedAccountId;
        private final String obfuscatedProfileId;

        AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            this.obfuscatedProfileId = obfuscatedProfileId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }

        public String getObfuscatedProfileId() {
            return obfuscatedProfileId;
        }
    }

    private final int purchaseState;
    private final AccountIdentifiers accountIdentifiers;
    private final String purchaseToken;

    Purchase(int purchaseState, AccountIdentifiers accountIdentifiers, String purchaseToken) {
        this.purchaseState = purchaseState;
        this.accountIdentifiers = accountIdentifiers;
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
