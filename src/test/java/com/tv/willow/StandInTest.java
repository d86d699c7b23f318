package com.tv.willow;

import org.junit.AfterClass;
import org.junit.Before;

/** A test class against the backend stand-in: started and reset before each test, stopped after the class. */
public abstract class StandInTest {
    @Before
    public void startStandIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        StandIn.stop();
    }
}
