// Stand-in for the Amazon Appstore IAP SDK (app store; not served here): a purchase record of the store.
package com.amazon.device.iap.model;

public final class Receipt {
    private final String receiptId;
    private final String sku;

    public Receipt(String receiptId, String sku) {
        this.receiptId = receiptId;
        this.sku = sku;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    /** This store cancels no subscription. */
    public boolean isCanceled() {
        return false;
    }
}
