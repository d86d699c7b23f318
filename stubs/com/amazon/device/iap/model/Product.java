// Stand-in for the Amazon Appstore IAP SDK (app store; not served here): a product of the store's catalogue.
package com.amazon.device.iap.model;

public final class Product {}
