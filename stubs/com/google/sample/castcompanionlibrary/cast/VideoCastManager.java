// Stand-in for the Cast Companion Library's VideoCastManager (cast devices; not served here): finds no device.
// A test may connect a fake one with setTestDevice; media started on it is kept as its remote media.
package com.google.sample.castcompanionlibrary.cast;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.MediaInfo;

public class VideoCastManager {
    private static VideoCastManager instance;
    private static String testDevice;
    private MediaInfo remoteMedia;
    private int uiCounter;

    /** Test hook: a device name connects a fake cast device, null disconnects it. */
    public static void setTestDevice(String deviceName) {
        testDevice = deviceName;
        if (deviceName == null && instance != null) instance.remoteMedia = null;
    }

    public static synchronized VideoCastManager initialize(Context context, String applicationId,
                                                          Class<?> targetActivity, String dataNamespace) {
        if (instance == null) instance = new VideoCastManager();
        return instance;
    }

    public boolean isConnected() {
        return testDevice != null;
    }

    /** There is no earlier session to rejoin. */
    public void reconnectSessionIfPossible(Context context, boolean showDialog) {
    }

    public void startCastControllerActivity(Context context, MediaInfo mediaInfo, int position, boolean shouldStart) {
        if (isConnected()) remoteMedia = mediaInfo;
    }

    public MediaInfo getRemoteMediaInformation() {
        return remoteMedia;
    }

    /** The cast button shows only while a device is there to cast to. */
    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        item.setVisible(isConnected());
        return item;
    }

    public void incrementUiCounter() {
        uiCounter++;
    }

    public void decrementUiCounter() {
        uiCounter--;
    }
}
