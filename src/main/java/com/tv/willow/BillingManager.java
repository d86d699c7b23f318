package com.tv.willow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles billing operation . Create a new instance to initiate BillingClient.
 * Once the instance is created, it will be in {@code Disconnected} state, so call
 * {@link #startServiceConnection(Runnable)} to initiate BillingClient.
 */
public class BillingManager implements PurchasesUpdatedListener{
    private String TAG = BillingManager.class.getSimpleName();
    /**
     * Holds SERVICE_DISCONNECTED until the first setup callback stores the real code.
     */
    private int mBillingClientResponseCode = BillingClient.BillingResponse.SERVICE_DISCONNECTED;
    private final List<Purchase> mPurchases = new ArrayList<>();
    private BillingClient mBillingClient;
    /**
     * This is true only after an OK setup and false again after a disconnect.
     */
    private boolean mIsServiceConnected;
    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    int UserId;
    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();
        void onConsumeFinished(String token, int result);
        void onPurchasesUpdated(List<Purchase> purchases);
    }

    /**
     * Constructor
     * @param activity the activity that owns BillingManager
     * @param updatesListener the listener
     */
    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener, int UserId) {
        Log.d(TAG, "Creating Billing client.");
        this.UserId = UserId;
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // Because of setListener(this), the result of launchBillingFlow arrives in
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
        //Start the setup for the services
        Log.d(TAG, "Starting setup.");
        // This runs only on an OK setup code. On any other code the listener is never told, so
        // nothing that waits for setup (such as the price query) happens.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                //Notify the response to the calling class to perform further operation
                mBillingUpdatesListener.onBillingClientSetupFinished();
                Log.d(TAG, "Setup successful. Querying inventory.");
            }
        });
    }

    /**
     * Start a connection if not working
     * @param executeOnSuccess Executable to be performed upon successful connection
     */
    private void executeServiceRequest(Runnable executeOnSuccess) {
        // Only one reconnect is tried per request. If that setup is not OK, the runnable is
        // dropped and the caller gets no callback.
        if (mIsServiceConnected) {
            executeOnSuccess.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(executeOnSuccess);
        }
    }

    /**
     * Handles the purchase
     * @param purchase Purchase to be handled
     */
    private void handlePurchase(Purchase purchase) {
        Log.i(TAG, "Handling purchase" );
        // The receipt goes out as the purchase's original JSON together with the stored user id.
        // The outcome comes only from the server's JSON reply.
        WillowRestClient.verifyIABReciept(this.UserId,
                purchase.getOriginalJson(),
                new JsonHttpResponseHandler() {
            // Returns true only when "used_token" is true. A missing or non-boolean key counts as
            // unused. A missing "message" also makes getString throw, so the token counts as
            // unused even when "used_token" is true.
            private boolean checkAlreadyUsedToken(JSONObject response, BillingActivity billingActivity) {
                String errorMessage = "";
                Boolean token_used = false;
                try {
                    token_used = response.getBoolean("used_token");
                    errorMessage = response.getString("message");
                } catch (JSONException e) {
                    return false;
                }
                if (token_used) {
                    billingActivity.showMessageDialog(billingActivity.getString(R.string.error), errorMessage);
                    return true;
                }
                return false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The error dialog is shown only when the owner is a BillingActivity.
                if (mActivity instanceof BillingActivity) {
                    ((BillingActivity) mActivity).showMessageDialog(mActivity.getString(R.string.error),
                            mActivity.getString(R.string.billing_failure_message));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i(TAG, String.valueOf(response));
                // For a token the server reports as already used, only the server's message is
                // shown; no preference changes.
                if ((mActivity instanceof BillingActivity) && (!checkAlreadyUsedToken(response, (BillingActivity)mActivity))) {
                    try {
                        // When accessValid is true, subscription_status is stored as 1 with
                        // apply(), which writes to disk asynchronously. A missing or non-boolean
                        // accessValid throws and shows the failure dialog.
                        if (Boolean.valueOf(response.getBoolean("accessValid"))) {
                            SharedPreferences prefs = mActivity.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            prefsEditor.putInt(mActivity.getString(R.string.subscription_status), 1);
                            prefsEditor.apply();
                            ((BillingActivity) mActivity).showMessageDialog(mActivity.getString(R.string.success_title),
                                    mActivity.getString(R.string.billing_success_message));
                        } else {
                            ((BillingActivity) mActivity).showMessageDialog(mActivity.getString(R.string.error),
                                    mActivity.getString(R.string.billing_failure_message));
                        }
                    } catch (JSONException err) {
                        ((BillingActivity) mActivity).showMessageDialog(mActivity.getString(R.string.error),
                                mActivity.getString(R.string.billing_failure_message));
                    }
                }
            }

        });
    }

    /**
     * Updates the existing purchases
     */
    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.getResponseCode() != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            ((BillingActivity)mActivity).showMessageDialog(mActivity.getString(R.string.error_title),
                    "Unexcepted error...");
            return;
        }
        Log.d(TAG, "Query inventory was successful.");
        // Update the UI and purchases inventory with new list of purchases
        mPurchases.clear();
        // Restored purchases go through onPurchasesUpdated, so each one is sent to the server
        // again. An empty list asks the user to purchase first.
        if (result.getPurchasesList().size() > 0) {
            onPurchasesUpdated(BillingClient.BillingResponse.OK, result.getPurchasesList());
        } else {
            ((BillingActivity)mActivity).showMessageDialog(mActivity.getString(R.string.error_title),
                    "Please Purchase Before Restoring...");
        }
    }

    /**
     * query the mBillingClient for the support of subscriptions feature
     * @return boolean value for the subscription supported
     */
    public boolean areSubscriptionsSupported() {
        // This needs a connected client. It is only called from inside a request runnable, which
        // runs after connecting.
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Log.i(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponse.OK;
    }

    /**
     * Get the mentioned billing client response code
     * @return mBillingClientResponseCode
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /**
     * Initiate the purchase flow
     * @param skuId Id of the sku which is to purchased
     * @param oldSkus to replace the old skus
     * @param billingType Type of the item
     */
    public void initiatePurchaseFlow(final String skuId, final ArrayList<String> oldSkus,
                                     final String billingType) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Launching in-app purchase flow. Replace old SKU? " +
                        (oldSkus != null));
                // When oldSkus is null, no subscription is replaced.
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSku(skuId).setType(billingType).setOldSkus(oldSkus).build();
                Log.i(TAG, String.valueOf(purchaseParams));
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        };
        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * Handles the updated purchases
     * @param resultCode
     * @param purchases
     */
    @Override
    public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
        Log.i(TAG, "onPurchase Updated");
        Log.i(TAG, String.valueOf(purchases));
        if (resultCode == BillingClient.BillingResponse.OK) {
            // Each purchase triggers its own server verification and its own dialog.
            for (Purchase purchase : purchases) {
                Log.i(TAG, String.valueOf(purchase));
                handlePurchase(purchase);
            }
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else if (resultCode == BillingClient.BillingResponse.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            ((BillingActivity) mActivity).pDialog.hide();
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + resultCode);
        }
    }

    /**
     * Do the query for the existing purchases
     */
    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                Purchase.PurchasesResult inapp_result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time)
                        + "ms");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult
                            = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    Log.i(TAG, "Querying purchases and subscriptions elapsed time: "
                            + (System.currentTimeMillis() - time) + "ms");
                    Log.i(TAG, "Querying subscriptions result code: "
                            + subscriptionResult.getResponseCode()
                            + " res: " + subscriptionResult.getPurchasesList().size());

                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                        Log.i(TAG, String.valueOf(inapp_result.getPurchasesList()));
                        // Subscription purchases are appended in place to the list returned for
                        // INAPP. This happens only when the SUBS query succeeded, so a failed SUBS
                        // query still lets the in-app purchases through.
                        inapp_result.getPurchasesList().addAll(
                                subscriptionResult.getPurchasesList());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (inapp_result.getResponseCode() == BillingClient.BillingResponse.OK) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: "
                            + inapp_result.getResponseCode());
                }
                // Only the in-app result's code is checked downstream, so the outcome of the
                // subscription query never stops this call.
                onQueryPurchasesFinished(inapp_result);
            }
        };
        executeServiceRequest(queryToExecute);
    }

    /**
     * Sends the query for the subscription SKU details using the skuList
     * @param skusWithType List containing the product ids
     * @param listener
     */
    public void querySkuDetailsAsync(final List<String> skusWithType,
                                     final SkuDetailsResponseListener listener) {
        //Perform the operation if the service is connected successfully
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // The type is always SUBS, whatever kind of ids the list holds.
                params.setSkusList(skusWithType).setType(BillingClient.SkuType.SUBS);
                Log.i(TAG, "Sending the Request for querySkuDetailsAsync");
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode,
                                                             List<SkuDetails> skuDetailsList) {
                                listener.onSkuDetailsResponse(responseCode, skuDetailsList);
                            }
                        });
            }
        };
        executeServiceRequest(queryRequest);
    }

    /**
     * This function is called for starting the BillingClient Service Connection.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        // The response code is stored only after executeOnSuccess has run, so code running inside
        // that runnable still sees the previous value from getBillingClientResponseCode().
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                Log.d(TAG, "Setup finished. Response code: " + billingResponseCode);
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else if (billingResponseCode == BillingClient.BillingResponse.BILLING_UNAVAILABLE) {
                    // Only BILLING_UNAVAILABLE shows a dialog, and only on a BillingActivity.
                    // Other non-OK codes are just stored.
                    if (mActivity instanceof BillingActivity) {
                        ((BillingActivity) mActivity).showMessageDialog(mActivity.getString(R.string.error),
                                mActivity.getString(R.string.billing_unavailable_message));
                    }
                }
                mBillingClientResponseCode = billingResponseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // After a disconnect, the next request made through executeServiceRequest starts a
                // new connection.
                mIsServiceConnected = false;
            }
        });
    }
}
