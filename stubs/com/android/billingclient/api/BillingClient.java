// Stand-in for Google Play Billing 1.x (app store; not served here): answers unpaid unless a test set a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves one catalogue product and at most one owned purchase, the static testPurchase shared by
 * every client; listener answers are posted to the main looper and run later.
 */
public class BillingClient {
    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
    }

    /** The response codes as Billing 2.0 and later name them (the other version's billing code reads these). */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    /** The store's products: sku, type, price. */
    private static final String[][] CATALOGUE = {{"monthly_subscription", SkuType.SUBS, "$9.99"}};
    private static Purchase testPurchase;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Test hook: the store account owns (and a purchase flow buys) the purchase of this original JSON, whose
     * "productId" names a catalogue sku; null owns nothing again.
     */
    public static void setTestPurchase(String originalJson) throws JSONException {
        testPurchase = originalJson == null ? null : new Purchase(originalJson);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static String[] product(String sku) {
        for (String[] product : CATALOGUE) {
            if (product[0].equals(sku)) {
                return product;
            }
        }
        return null;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Setup always reports OK and onBillingServiceDisconnected is never called, unlike Play
        // Billing, where setup can fail and the connection can drop.
        main.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public int isFeatureSupported(String feature) {
        // Any feature name counts as supported; Play Billing can answer FEATURE_NOT_SUPPORTED.
        return BillingResponse.OK;
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        String[] product = product(params.sku);
        if (product == null || !product[1].equals(params.type)) {
            main.post(() -> listener.onPurchasesUpdated(BillingResponse.ITEM_UNAVAILABLE, null));
            return BillingResponse.ITEM_UNAVAILABLE;
        }
        final Purchase bought = testPurchase;
        if (bought != null && bought.sku.equals(params.sku)) {
            main.post(() -> listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(bought)));
        } else {
            // Without a matching test purchase the flow ends as USER_CANCELED.
            main.post(() -> listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
        }
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        String[] product = testPurchase == null ? null : product(testPurchase.sku);
        if (product != null && product[1].equals(skuType)) {
            owned.add(testPurchase);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, owned);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            String[] product = product(sku);
            if (product != null && product[1].equals(params.type)) {
                details.add(new SkuDetails(product[2]));
            }
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(BillingResponse.OK, details));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
