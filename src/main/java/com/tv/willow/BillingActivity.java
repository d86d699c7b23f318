/*
 * Portrait-only subscription screen. It reads the user id, product id and country from shared
 * preferences. Users outside US and CA get a blocking dialog, and nothing else is set up. For
 * other users it creates a view controller and a BillingManager; once setup finishes,
 * onBillingManagerSetupFinished asks for SKU details so the subscribe button can show the price.
 * The subscribe and restore buttons show a shared progress dialog and hand off to the manager. The
 * manager reports verification results back through showMessageDialog.
 */
package com.tv.willow;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingActivity extends AppCompatActivity {

    private String TAG = BillingActivity.class.getSimpleName();
    private BillingManager mBillingManager;
    private View mProgressView;
    private BillingViewController mViewController;
    /**
     * Holds a single entry, the stored product id, which is an empty string when the preference is
     * missing; onSubscribeNow and querySkuDetails both use it.
     */
    private List<String> skuList = new ArrayList<>();
    /**
     * Shared by both buttons; hidden by either button of showMessageDialog, and by the billing
     * manager when the user cancels the purchase flow.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup current screen orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_billing);

        // Create progress indicators.
        mProgressView = findViewById(R.id.subscription_progress);
        // Created before the country check, so it exists on both paths.
        pDialog = new ProgressDialog(this);

        // SharedPreference Data.
        SharedPreferences prefs = getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        int UserId = prefs.getInt(getString(R.string.userid), 0);
        String productId = prefs.getString(getString(R.string.in_app_product_id), "");
        skuList.add(productId);

        String UserCountry = prefs.getString("UserCountry", "");
        // Only US and CA are allowed. The dialog cannot be dismissed without a button, and both
        // buttons finish; billing is not set up behind it.
        if (!(UserCountry.equals("US") || UserCountry.equals("CA"))) {
            showSubscriptionNotAvailableDialog("Error!", "Willow Subscription Not Available for This Country");
            return;
        }


        // The controller's update listener goes to the manager, whose constructor starts the
        // billing connection at once.
        mViewController = new BillingViewController(this);
        mBillingManager = new BillingManager(this, mViewController.getUpdateListener(), UserId);

        // The close icon is wired only on the supported-country path.
        ImageView close = (ImageView)findViewById(R.id.icon_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void onRestoreClick(View view) {
        pDialog.setTitle("Please wait");
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.show();
        // The manager queries purchases; an empty result shows "Please Purchase Before
        // Restoring...", otherwise each purchase is sent for server verification and its outcome
        // arrives as a message dialog.
        onRestoreNow();
    }

    public void onRestoreNow(){
        mBillingManager.queryPurchases();
    }

    public void onSubscribeClick(View view) {
        pDialog.setTitle("Please wait");
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.show();
        onSubscribeNow();
    }

    private void onSubscribeNow(){
        // Buys the only stored product as a subscription; null old SKUs means no existing
        // subscription is being replaced.
        mBillingManager.initiatePurchaseFlow(skuList.get(0), null, BillingClient.SkuType.SUBS);
    }

    /**
     * Handler to billing updates
     */
    public void onBillingManagerSetupFinished() {
        querySkuDetails();
    }

    /**
     * OK hides the progress dialog and starts MainActivity without finishing this screen; Cancel
     * hides it and finishes this screen.
     */
    public void showMessageDialog(String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        pDialog.hide();
                        Intent i=new Intent(BillingActivity.this,MainActivity.class);
                        startActivity(i);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        pDialog.hide();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Not cancelable, so back or outside taps do nothing; the user must press a button, and both
     * finish the activity.
     */
    public void showSubscriptionNotAvailableDialog(String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Queries the SKU details and shows the price on the subscribe button
     */
    private void querySkuDetails() {
        Log.i(TAG, "querySkuDetails");
        mBillingManager.querySkuDetailsAsync(skuList, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        // A non-OK response is only logged, and the button keeps its layout text.
                        Log.i(TAG, String.valueOf(skuDetailsList));
                        // If successful, display the info
                        if (responseCode != BillingClient.BillingResponse.OK) {
                            Log.w(TAG, "Unsuccessful query for type: . Error code: " + responseCode);
                        }
                        else if (skuDetailsList != null && skuDetailsList.size() > 0) {

                            Log.i(TAG, "=============");
                            Log.i(TAG, String.valueOf(skuList));
                            // Only the first SKU is used; a price string of "$9.99" gives
                            // "Subscribe Now - $9.99/month".
                            String input = "Subscribe Now - " + skuDetailsList.get(0).getPrice() + "/month";
                            Button btn = (Button)findViewById(R.id.subscribe_button);
                            btn.setText(input);
                        }
                    }
                }
        );
    }
}
