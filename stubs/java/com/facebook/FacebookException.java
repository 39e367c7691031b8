// Stand-in for the Facebook Android SDK 3 (not rebuilt): the error passed to callbacks when login fails.
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
