// Stand-in for the Amazon Appstore IAP SDK (app store; not served here): the id of one request to the store.
package com.amazon.device.iap.model;

import java.util.UUID;

public final class RequestId {
    private final String id = UUID.randomUUID().toString();

    @Override
    public String toString() {
        return id;
    }
}
