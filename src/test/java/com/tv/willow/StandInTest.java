package com.tv.willow;

import static org.junit.Assert.assertEquals;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's client against the backend stand-in: http feeds, https account calls, unpaid until the test hook. */
@RunWith(RobolectricTestRunner.class)
public class StandInTest {
    static final class Reply extends JsonHttpResponseHandler {
        volatile JSONObject json;

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            json = response;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            json = new JSONObject();
        }
    }

    @Before
    public void startStandIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        StandIn.stop();
    }

    private static JSONObject await(Reply reply) {
        MainLooperWait.until(() -> reply.json != null, Duration.ofSeconds(10));
        return reply.json;
    }

    @Test
    public void landingPageOverHttp() throws Exception {
        Reply reply = new Reply();
        WillowRestClient.get(WillowUtils.getInstance().LandingPageUrl, null, reply);
        assertEquals("Harbour Herons", await(reply).getJSONArray("result").getJSONObject(2).getString("t2FName"));
    }

    @Test
    public void subscriptionOverHttpsOnlyAfterTheTestHook() throws Exception {
        WillowUtils wu = WillowUtils.getInstance();
        RequestParams params = new RequestParams();
        params.add("action", "checkSubscription");
        params.add("authToken", wu.md5(wu.MobiAuthSeed + "::1"));
        params.add("uid", "1");
        Reply unpaid = new Reply();
        WillowRestClient.getRegisterURL(WillowRestClient.getSecureCompanyURL(wu.willowLoginURL), params, unpaid);
        assertEquals(0, await(unpaid).getInt("subscriptionStatus"));

        StandIn.paid(1);
        Reply paid = new Reply();
        WillowRestClient.getRegisterURL(WillowRestClient.getSecureCompanyURL(wu.willowLoginURL), params, paid);
        assertEquals(1, await(paid).getInt("subscriptionStatus"));
    }
}
