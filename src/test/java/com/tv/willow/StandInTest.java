package com.tv.willow;

import com.loopj.android.http.AsyncHttpClient;
import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import org.junit.AfterClass;
import org.junit.Before;

/**
 * A test class against the backend stand-in: started and reset before each test, stopped after the class.
 * loopj 1.4.9 hands one HttpContext to all the requests it runs at once, so two of them at the same time can take each
 * other's connection ("Connection has been shut down") and a screen then never gets its answer; the tests run the
 * program's client one request at a time so that what they see does not hang on that library race.
 */
public abstract class StandInTest {
    private static boolean oneRequestAtATime;

    @Before
    public void startStandIn() throws Exception {
        StandIn.start();
        StandIn.reset();
        if (!oneRequestAtATime) {
            Field client = WillowRestClient.class.getDeclaredField("client");
            client.setAccessible(true);
            ((AsyncHttpClient) client.get(null)).setThreadPool(Executors.newSingleThreadExecutor());
            oneRequestAtATime = true;
        }
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        StandIn.stop();
    }
}
