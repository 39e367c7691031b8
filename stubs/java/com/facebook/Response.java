// Stand-in for the Facebook Android SDK 3 (not rebuilt): a request's answer, holding only its error (null on success).
package com.facebook;

public final class Response {

    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
