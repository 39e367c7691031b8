// Stand-in for the Facebook Android SDK 3 (not rebuilt): the error of a request made without an open session.
package com.facebook;

public final class FacebookRequestError {

    /**
     * Unlike the SDK's class, this keeps only a message, with no error code or category.
     */
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "FacebookRequestError: " + errorMessage;
    }
}
