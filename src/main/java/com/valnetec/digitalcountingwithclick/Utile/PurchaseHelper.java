/*
 * Pushes each result to the listener instead of returning it. Connection setup goes to
 * onServiceConnected, product lookups to onSkuQueryResponse, owned purchases to
 * onPurchasehistoryResponse, and purchase-flow outcomes to onPurchasesUpdated; the billing client
 * delivers the flow outcomes to this object because it is registered as its
 * PurchasesUpdatedListener. The connection starts asynchronously in the constructor, and nothing
 * here reconnects after a disconnect or after endConnection. Callers can use isServiceConnected to
 * check readiness before querying.
 */
package com.valnetec.digitalcountingwithclick.Utile;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

/**
 * Wraps the billing client for one activity: connects on creation and hands every answer to its
 * PurchaseHelperListener.
 */
public class PurchaseHelper implements PurchasesUpdatedListener {

    /**
     * Implemented by the owning screen; each method receives the results of one kind of request
     * made through this helper.
     */
    public interface PurchaseHelperListener {
        void onServiceConnected(int resultCode);

        void onSkuQueryResponse(List<SkuDetails> skuDetails);

        void onPurchasehistoryResponse(List<Purchase> purchasedItems);

        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
    }

    private final Activity activity;
    private final PurchaseHelperListener listener;
    private final BillingClient billingClient;

    public PurchaseHelper(Activity activity, PurchaseHelperListener listener) {
        this.activity = activity;
        this.listener = listener;
        // setListener(this) routes purchase-flow results to onPurchasesUpdated below. The billing
        // library requires pending purchases to be enabled before build.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The raw response code is passed on, failures included, so the listener has to
                // check it for OK itself.
                listener.onServiceConnected(billingResult.getResponseCode());
            }

            // Nothing is done on disconnect; isServiceConnected then reports false until a new
            // helper connects.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public boolean isServiceConnected() {
        return billingClient.isReady();
    }

    /** The owned purchases of the type go to onPurchasehistoryResponse. */
    public void getPurchasedItems(String skuType) {
        // queryPurchases answers synchronously, so the listener runs on the caller's thread before
        // this method returns.
        listener.onPurchasehistoryResponse(billingClient.queryPurchases(skuType).getPurchasesList());
    }

    /** The details of the products go to onSkuQueryResponse. */
    public void getSkuDetails(List<String> skuList, String skuType) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build();
        // Only the details list reaches the listener; the result's response code is not forwarded.
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> listener.onSkuQueryResponse(skuDetailsList));
    }

    /** The outcome of the flow comes back through onPurchasesUpdated. */
    public void launchBillingFLow(SkuDetails skuDetails) {
        // The returned BillingResult is not used; success, cancel or error all arrive later
        // through onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    /** A bought purchase that is not yet acknowledged is acknowledged. */
    public void handlePurchase(Purchase purchase) {
        // Pending purchases and ones already acknowledged are left alone. The acknowledgement's
        // own result is ignored by the empty callback.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(params, billingResult -> {
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The list may be null, for example when the user cancels, so the listener must handle
        // that.
        listener.onPurchasesUpdated(billingResult, purchases);
    }

    public void endConnection() {
        billingClient.endConnection();
    }
}
