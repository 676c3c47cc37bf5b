// Stand-in for the Play Billing client (3.x API as the app calls it). No store is contacted: it
// connects and answers unpaid. Answers come on the main thread, as from the billing service.
//
// Test hook, the only way to make it report a purchase: the public static list ownedPurchases,
// empty unless test code fills it (nothing in the app or a setting may). The rule:
//  - queryPurchases(type) answers OK with a copy of ownedPurchases (all in-app products);
//  - querySkuDetailsAsync lists each asked product id as a product with price "";
//  - launchBillingFlow for a product id that a purchase in ownedPurchases holds answers OK with
//    that purchase to the PurchasesUpdatedListener; any other product answers USER_CANCELED with
//    no purchases;
//  - acknowledgePurchase marks the owned purchase with that token acknowledged and answers OK, or
//    ITEM_NOT_OWNED when no owned purchase has the token.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** The stand-in never reports a pending purchase. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        handler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(ownedPurchases));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            skuDetailsList.add(new SkuDetails(sku, ""));
        }
        handler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), skuDetailsList));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getSku().equals(params.getSkuDetails().getSku())) {
                List<Purchase> bought = new ArrayList<>();
                bought.add(purchase);
                handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), bought));
                return new BillingResult(BillingResponseCode.OK);
            }
        }
        handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int responseCode = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledged = true;
                responseCode = BillingResponseCode.OK;
            }
        }
        BillingResult result = new BillingResult(responseCode);
        handler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }
}
