// Stand-in for the Facebook SDK 4.x (sign-in service; not served here): a failed login.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(Throwable cause) {
        super(cause);
    }
}
