/*
 * Bridges billing events to the hosting screen: the constructor creates one UpdateListener and
 * keeps the Activity, and getUpdateListener hands out that same listener to be registered for
 * BillingManager callbacks. Of the three callbacks, only setup completion reaches the Activity,
 * and only when that Activity is a BillingActivity. Consume and purchase updates are only logged.
 */
package com.tv.willow;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

public class BillingViewController {

    private final UpdateListener mUpdateListener;
    private Activity mActivity;
    /**
     * An instance field rather than a static one, so the non-static inner listener reads it
     * through its enclosing controller.
     */
    private final String TAG = BillingViewController.class.getSimpleName();

    public BillingViewController(Activity activity) {
        mUpdateListener = new UpdateListener();
        mActivity = activity;
    }

    public UpdateListener getUpdateListener() {
        return mUpdateListener;
    }
    /**
     * Listener class that implements several purchase event handlers.
     */
    class UpdateListener implements BillingManager.BillingUpdatesListener {

        /**
         * Consume Finished.
         */
        @Override
        public void onConsumeFinished(String token, @BillingClient.BillingResponse int result) {
            Log.i(TAG, "onConsumeFinished");

            // Any result other than OK skips the provisioning log but still reaches the
            // end-of-flow log below.
            if (result == BillingClient.BillingResponse.OK) {
                // Consume successfully - provision purchase.
                Log.d(TAG, "Consumption successful. Provisioning.");
            }
            Log.d(TAG, "End consumption flow.");
        }

        /**
         * Purchases Updated.
         */
        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            Log.i(TAG, "onPurchasesUpdated");

            Log.i(TAG,String.valueOf(purchases));
        }

        /**
         * Billing Client Setup Finished.
         */
        @Override
        public void onBillingClientSetupFinished() {
            Log.i(TAG, "onBillingClientSetupFinished");
            // The instanceof check keeps other Activity types from failing the cast; for them,
            // setup completion is ignored.
            if (mActivity instanceof BillingActivity) {
                ((BillingActivity) mActivity).onBillingManagerSetupFinished();
            }
        }
    }

}
