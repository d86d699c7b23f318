package com.solnedex.android;

import android.app.Application;

import com.solnedex.android.mobile.utils.UtilsKt;

/**
 * The application: keeps itself for the code that needs a context without holding one. The program's MyApp is it.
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

    /** A phone or tablet, not a TV. */
    public boolean is_mobile() {
        return UtilsKt.isNotTv();
    }
}
