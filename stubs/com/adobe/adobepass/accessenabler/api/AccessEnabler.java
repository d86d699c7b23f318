// Stand-in for the Adobe Pass AccessEnabler SDK (TV-provider sign-in service; not served here): no provider signs
// the user in, so authentication answers "not authenticated" and authorisation fails, unless a test calls
// setAuthorizedForTest(token): then the user is authenticated and every authorisation answers that token.
package com.adobe.adobepass.accessenabler.api;

import android.content.Context;

import java.util.ArrayList;

public class AccessEnabler {
    public static final int ACCESS_ENABLER_STATUS_ERROR = 0;
    public static final int ACCESS_ENABLER_STATUS_SUCCESS = 1;
    private static String testToken;
    private IAccessEnablerDelegate delegate;
    private String selectedProvider;
    private boolean authenticationPending;

    /** Test hook: a token makes the provider authenticate and authorise the user with it; null undoes it. */
    public static void setAuthorizedForTest(String token) {
        testToken = token;
    }

    public static class Factory {
        public static AccessEnabler getInstance(Context context, String softwareStatement, String redirectUrl) {
            return new AccessEnabler();
        }
    }

    public void setDelegate(IAccessEnablerDelegate delegate) {
        this.delegate = delegate;
    }

    /** Calls go to the delegate as they are, whatever the scheme. */
    public void useHttps(boolean useHttps) {
    }

    public void setRequestor(String requestorId, ArrayList<String> spUrls) {
        delegate.setRequestorComplete(ACCESS_ENABLER_STATUS_SUCCESS);
    }

    public void checkAuthentication() {
        answerAuthentication();
    }

    /** Without a chosen provider the provider picker is asked for; the answer follows the choice. */
    public void getAuthentication() {
        authenticationPending = true;
        if (selectedProvider == null) delegate.displayProviderDialog(new ArrayList<String>());
        else answerAuthentication();
    }

    public void setSelectedProvider(String mvpdId) {
        selectedProvider = mvpdId;
        delegate.selectedProvider(mvpdId);
        if (authenticationPending) answerAuthentication();
    }

    public void getAuthorization(String resourceId) {
        if (testToken != null) delegate.setToken(testToken, resourceId);
        else delegate.tokenRequestFailed(resourceId, "User Not Authenticated Error", "The TV provider has not signed this user in.");
    }

    public void logout() {
        testToken = null;
        selectedProvider = null;
        answerAuthentication();
    }

    private void answerAuthentication() {
        authenticationPending = false;
        if (testToken != null) delegate.setAuthenticationStatus(ACCESS_ENABLER_STATUS_SUCCESS, null);
        else delegate.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, "User Not Authenticated Error");
    }
}
