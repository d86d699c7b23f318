// Stand-in for the Adobe Pass AccessEnabler SDK's delegate interface (TV-provider sign-in service; not served here):
// the callbacks through which AccessEnabler answers; providers are passed by their id.
package com.adobe.adobepass.accessenabler.api;

import java.util.ArrayList;

public interface IAccessEnablerDelegate {
    void setRequestorComplete(int status);

    void setAuthenticationStatus(int status, String errorCode);

    void setToken(String token, String resourceId);

    void tokenRequestFailed(String resourceId, String errorCode, String errorDescription);

    void selectedProvider(String mvpdId);

    void displayProviderDialog(ArrayList<String> mvpdIds);

    void sendTrackingData(String event, ArrayList<String> data);

    void setMetadataStatus(String key, String result);

    void preauthorizedResources(ArrayList<String> resources);
}
