/*
 * Checks BillingActivity's subscribe and restore flows and its refusal for a country with no
 * offer. Before each test the configuration feed is fetched through WillowRestClient and its
 * in-app product id is stored through WillowUtils. Each test then opens the activity with a user
 * id and country in the preferences. BillingClient.setTestPurchase decides whether the store
 * reports a purchase and StandIn.purchase decides whether the backend accepts its token;
 * noPurchase clears the purchase after each test. Results are read from the latest AlertDialog's
 * message.
 */
package com.tv.willow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.android.billingclient.api.BillingClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Subscribe and restore on BillingActivity: the Play stand-in unpaid unless the test sets a purchase. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest extends StandInTest {
    /**
     * Purchase data handed to BillingClient; its purchaseToken is the one StandIn.purchase later
     * registers.
     */
    private static final String RECEIPT = "{\"productId\":\"monthly_subscription\",\"purchaseToken\":\"tok-1\"}";
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        // What login (userid), the splash (UserCountry) and MainActivity's configuration leave in the prefs.
        JSONObject[] config = new JSONObject[1];
        // A one-element array lets the anonymous handler pass the response out, since an inner
        // class can only capture effectively final locals.
        WillowRestClient.get(WillowUtils.getInstance().ConfigurationURL, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                config[0] = response;
            }
        });
        // Blocks until onSuccess has stored the answer; getString below would otherwise hit a null
        // element.
        MainLooperWait.until(() -> config[0] != null, Duration.ofSeconds(10));
        WillowUtils.getInstance().setuseInAppProductIdConfiguration(prefs, app.getString(R.string.in_app_product_id),
                config[0].getString("useAndroidInAppProductId"));
    }

    @After
    public void noPurchase() throws Exception {
        BillingClient.setTestPurchase(null);
    }

    private BillingActivity open(int userId, String country) {
        // Removing subscription_status makes each open start unsubscribed; apply suffices because
        // getSharedPreferences returns the same in-memory instance within the process.
        prefs.edit().putInt("userid", userId).putString("UserCountry", country).remove("subscription_status").apply();
        BillingActivity act = Robolectric.buildActivity(BillingActivity.class).setup().get();
        // Runs whatever the activity posted to the main looper during setup before the caller
        // looks at its views.
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    private static void restore(BillingActivity act) {
        // The restore control is taken as the view right after the subscribe button in their
        // common parent, so changing that order in the layout breaks this helper.
        View subscribe = act.findViewById(R.id.subscribe_button);
        ViewGroup screen = (ViewGroup) subscribe.getParent();
        screen.getChildAt(screen.indexOfChild(subscribe) + 1).performClick();
    }

    /** Waits for the result dialog (the progress dialog is an AlertDialog too) and gives its message. */
    private static String resultMessage() {
        // Loading... is the progress dialog's message; waiting until the latest dialog says
        // anything else skips past it.
        MainLooperWait.until(() -> !"Loading...".equals(message()), Duration.ofSeconds(10));
        return message();
    }

    private static String message() {
        // String.valueOf turns a null message into the text null instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void subscribe() throws Exception {
        BillingActivity act = open(1, "US");
        Button subscribe = act.findViewById(R.id.subscribe_button);
        // A US user sees a priced label; the IN test shows the plain label when nothing is
        // offered.
        assertEquals("Subscribe Now - $9.99/month", subscribe.getText().toString());

        subscribe.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no purchase the dialog's window ends up GONE and no status is stored.
        assertEquals("not bought: the wait ends", View.GONE,
                ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().getVisibility());
        assertEquals(0, prefs.getInt("subscription_status", 0));

        // The receipt alone is not enough: until StandIn.purchase registers tok-1 the backend
        // rejects it and status stays 0; the third press with the same receipt activates and
        // stores 1.
        BillingClient.setTestPurchase(RECEIPT);
        subscribe.performClick();
        assertEquals("The purchase could not be completed.", resultMessage());
        assertEquals(0, prefs.getInt("subscription_status", 0));

        StandIn.purchase("tok-1");
        subscribe.performClick();
        assertEquals("Your subscription is now active.", resultMessage());
        assertEquals(1, prefs.getInt("subscription_status", 0));
    }

    @Test
    public void restore() throws Exception {
        restore(open(1, "CA"));
        assertEquals("Please Purchase Before Restoring...", resultMessage());

        BillingClient.setTestPurchase(RECEIPT);
        StandIn.purchase("tok-1");
        restore(open(1, "CA"));
        assertEquals("Your subscription is now active.", resultMessage());
        assertEquals(1, prefs.getInt("subscription_status", 0));

        // User 2 restoring the token user 1 already used is refused, and status stays absent
        // because open removed it.
        restore(open(2, "CA"));
        assertEquals("This purchase was used already.", resultMessage());
        assertFalse(prefs.contains("subscription_status"));
    }

    @Test
    public void otherCountriesAreNotOffered() {
        // For IN the activity shows the not-available dialog at once and keeps the generic label;
        // confirming that dialog finishes the activity.
        BillingActivity act = open(1, "IN");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Willow Subscription Not Available for This Country", String.valueOf(shadowOf(dialog).getMessage()));
        assertEquals("SUBSCRIBE NOW", ((Button) act.findViewById(R.id.subscribe_button)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
    }
}
