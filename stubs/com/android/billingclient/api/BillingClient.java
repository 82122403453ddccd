package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play's billing client. The store answers that nothing was bought: only a
 * test's own call to setPurchasedForTest makes it answer that a product was bought.
 */
public class BillingClient {

    /**
     * Told the outcome of a purchase flow.
     */
    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(String productId, boolean purchased);
    }

    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_PRODUCT_ID = "productId";

    private static final Set<String> PURCHASED = new HashSet<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;
    private int pendingRequestCode = -1;
    private String pendingProductId;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: the store answers from now on that the product was bought.
     */
    public static void setPurchasedForTest(String productId) {
        synchronized (PURCHASED) {
            PURCHASED.add(productId);
        }
    }

    public void startConnection() {
        ready = true;
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isPurchased(String productId) {
        checkReady();
        synchronized (PURCHASED) {
            return PURCHASED.contains(productId);
        }
    }

    /**
     * Starts the store's purchase screen; its result goes to handleActivityResult.
     */
    public void launchBillingFlow(Activity activity, String productId, int requestCode) {
        checkReady();
        pendingRequestCode = requestCode;
        pendingProductId = productId;
        activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra(EXTRA_PRODUCT_ID, productId), requestCode);
    }

    /**
     * Returns false for a result that is not of a purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != pendingRequestCode) {
            return false;
        }
        pendingRequestCode = -1;
        listener.onPurchasesUpdated(pendingProductId, resultCode == Activity.RESULT_OK && isPurchased(pendingProductId));
        return true;
    }

    private void checkReady() {
        if (!ready) {
            throw new IllegalStateException("BillingClient is not connected.");
        }
    }
}
