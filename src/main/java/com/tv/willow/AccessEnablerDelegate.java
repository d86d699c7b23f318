/*
 * Turns each AccessEnabler callback into a Bundle of its arguments plus an operation number, and
 * queues it on one Handler. The work then runs on that handler's looper thread, in the order the
 * callbacks were posted. A receiver reads op_code first to know which of the other keys the bundle
 * carries.
 */
package com.tv.willow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate;

import java.util.ArrayList;

/**
 * Hands every AccessEnabler callback to the given handler as a message whose data carries
 * "op_code" 0..8, the index of the handler tables in TVEActivity, TVEPlaybackService and Replay.
 */
public class AccessEnablerDelegate implements IAccessEnablerDelegate {
    /**
     * The thread of this handler's Looper is where every callback's work runs.
     */
    private final Handler handler;

    public AccessEnablerDelegate(Handler handler) {
        this.handler = handler;
    }

    /**
     * op_code goes into the same bundle as the callback's own values, so no callback may use that
     * key. obtainMessage takes a pooled message already bound to this handler. sendMessage queues
     * it behind any messages still waiting.
     */
    private void post(int opCode, Bundle data) {
        data.putInt("op_code", opCode);
        Message message = handler.obtainMessage();
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Each override builds a fresh Bundle, so no two messages share one.
     */
    @Override
    public void setRequestorComplete(int status) {
        Bundle data = new Bundle();
        data.putInt("status", status);
        post(0, data);
    }

    @Override
    public void setAuthenticationStatus(int status, String errorCode) {
        Bundle data = new Bundle();
        data.putInt("status", status);
        data.putString("err_code", errorCode);
        post(1, data);
    }

    @Override
    public void setToken(String token, String resourceId) {
        Bundle data = new Bundle();
        data.putString("token", token);
        data.putString("resource_id", resourceId);
        post(2, data);
    }

    @Override
    public void tokenRequestFailed(String resourceId, String errorCode, String errorDescription) {
        Bundle data = new Bundle();
        data.putString("resource_id", resourceId);
        data.putString("err_code", errorCode);
        data.putString("err_description", errorDescription);
        post(3, data);
    }

    @Override
    public void selectedProvider(String mvpdId) {
        Bundle data = new Bundle();
        data.putString("mvpd_id", mvpdId);
        post(4, data);
    }

    @Override
    public void displayProviderDialog(ArrayList<String> mvpdIds) {
        Bundle data = new Bundle();
        data.putStringArrayList("mvpds", mvpdIds);
        post(5, data);
    }

    @Override
    public void sendTrackingData(String event, ArrayList<String> trackingData) {
        Bundle data = new Bundle();
        data.putString("event", event);
        data.putStringArrayList("data", trackingData);
        post(6, data);
    }

    @Override
    public void setMetadataStatus(String key, String result) {
        Bundle data = new Bundle();
        data.putString("key", key);
        data.putString("result", result);
        post(7, data);
    }

    @Override
    public void preauthorizedResources(ArrayList<String> resources) {
        Bundle data = new Bundle();
        data.putStringArrayList("resources", resources);
        post(8, data);
    }
}
