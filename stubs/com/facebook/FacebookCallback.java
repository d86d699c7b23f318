// Stand-in for the Facebook SDK 4.x (sign-in service; not served here): the login outcome callback.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
