// Stand-in for the Amazon Appstore IAP SDK (app store; not served here): the device's signed-in account, in the
// marketplace of the device's locale, and the store's catalogue of this app's subscriptions; it takes no payment
// (purchases fail). Only tests accept a payment.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Posts each query's or purchase's response, built from static state, to the main looper, where
 * the listener from registerListener is called later on the main thread. A purchase resolves its
 * term SKU to the parent SKU for the locale's country and adds a receipt only when none holds that
 * parent and paymentAccepted is true.
 */
public final class PurchasingService {
    /** The store's catalogue: marketplace, term SKU, parent (subscription) SKU. */
    private static final String[][] CATALOGUE = {{"US", "WIUSD10CHILD", "WIUSD10"}, {"CA", "WICAD8CHILD", "WICAD8"}};
    public static boolean paymentAccepted;
    /** The account's receipts, oldest first, and what the app reported per receipt id. */
    public static final List<Receipt> receipts = new ArrayList<>();
    public static final Map<String, FulfillmentResult> fulfillments = new HashMap<>();
    private static final Set<Receipt> delivered = new HashSet<>();
    private static PurchasingListener listener;

    private PurchasingService() {}

    /** The account signed in on the device, in the marketplace of the device's locale. */
    private static UserData account() {
        return new UserData("amzn1.account.device-owner", Locale.getDefault().getCountry());
    }

    private static String parentSku(UserData account, String sku) {
        for (String[] product : CATALOGUE) if (product[0].equals(account.getMarketplace()) && product[1].equals(sku)) return product[2];
        return null;
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    /**
     * Returns nothing, unlike the Appstore SDK, whose requests return their RequestId.
     */
    public static void getUserData() {
        UserDataResponse r = new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, account());
        answer(() -> listener.onUserDataResponse(r));
    }

    public static void getProductData(Set<String> skus) {
        Map<String, Product> products = new HashMap<>();
        Set<String> unavailable = new HashSet<>();
        for (String sku : skus) {
            if (parentSku(account(), sku) != null) products.put(sku, new Product());
            else unavailable.add(sku);
        }
        ProductDataResponse r = new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, products, unavailable);
        answer(() -> listener.onProductDataResponse(r));
    }

    public static void getPurchaseUpdates(boolean reset) {
        RequestId id = new RequestId();
        if (reset) delivered.clear();
        List<Receipt> page = new ArrayList<>();
        for (Receipt receipt : receipts) if (delivered.add(receipt)) page.add(receipt);
        PurchaseUpdatesResponse r = new PurchaseUpdatesResponse(id, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL,
                account(), page, false);
        answer(() -> listener.onPurchaseUpdatesResponse(r));
    }

    public static void purchase(String sku) {
        RequestId id = new RequestId();
        PurchaseResponse.RequestStatus status;
        Receipt receipt = null;
        UserData account = account();
        String parent = parentSku(account, sku);
        if (parent == null) status = PurchaseResponse.RequestStatus.INVALID_SKU;
        else if (receipts.stream().anyMatch(o -> o.getSku().equals(parent))) {
            status = PurchaseResponse.RequestStatus.ALREADY_PURCHASED;
        } else if (!paymentAccepted) status = PurchaseResponse.RequestStatus.FAILED;
        else {
            receipt = new Receipt(account.getUserId() + "-" + (receipts.size() + 1), parent);
            receipts.add(receipt);
            status = PurchaseResponse.RequestStatus.SUCCESSFUL;
        }
        PurchaseResponse r = new PurchaseResponse(id, account, receipt, status);
        answer(() -> listener.onPurchaseResponse(r));
    }

    private static void answer(Runnable response) {
        new Handler(Looper.getMainLooper()).post(response);
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        fulfillments.put(receiptId, result);
    }
}
