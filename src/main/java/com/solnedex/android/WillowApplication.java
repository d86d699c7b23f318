package com.solnedex.android;

import android.app.Application;

/**
 * The application: keeps itself for the code that needs a context without holding one.
 */
public class WillowApplication extends Application {
    public static WillowApplication instance;

    public static WillowApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
