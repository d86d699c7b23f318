// Stand-in for Google Play Billing 1.x (app store; not served here): which product a purchase flow is for.
package com.android.billingclient.api;

import java.util.ArrayList;

public class BillingFlowParams {
    String sku;
    String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        /** Nothing is owned here, so there is nothing to replace. */
        public Builder setOldSkus(ArrayList<String> oldSkus) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
