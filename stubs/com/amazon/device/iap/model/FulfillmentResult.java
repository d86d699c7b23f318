// Stand-in for the Amazon Appstore IAP SDK (app store; not served here): what the app did with a receipt.
package com.amazon.device.iap.model;

public enum FulfillmentResult { FULFILLED, UNAVAILABLE }
