// Stand-in for the Facebook Android SDK 3 (not rebuilt): no Facebook login, no network.
// A session opens only for the test user set with setUsuarioDePrueba(...); otherwise login fails.
// Callbacks are called synchronously on the caller's thread.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest(Fragment fragment) {
        }

        /**
         * Permissions are dropped here, and so are the login behavior and request code below,
         * while the SDK's request keeps them for the login it starts.
         */
        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }

        public OpenRequest setRequestCode(int requestCode) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private static volatile Session activeSession;
    private static volatile String testUserId;
    private static volatile String testUserName;

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private String userId;
    private String userName;

    /**
     * The context is ignored, whereas the SDK's constructor uses it to set up its token cache.
     */
    public Session(Context context) {
    }

    /**
     * Test hook: the only user a session can open for. A null id clears it (the default):
     * then every login fails with CLOSED_LOGIN_FAILED.
     */
    public static void setUsuarioDePrueba(String id, String nombre) {
        testUserId = id;
        testUserName = id == null ? null : nombre;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** Makes a new active session and opens it right away (allowLoginUI is ignored). */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.open(callback);
        return session;
    }

    public void openForRead(OpenRequest openRequest) {
        open(openRequest == null ? null : openRequest.callback);
    }

    public void openForPublish(OpenRequest openRequest) {
        open(openRequest == null ? null : openRequest.callback);
    }

    private void open(StatusCallback requestCallback) {
        if (requestCallback != null) {
            addCallback(requestCallback);
        }
        String id = testUserId;
        String name = testUserName;
        if (id != null) {
            userId = id;
            userName = name;
            setState(SessionState.OPENED, null);
        } else {
            userId = null;
            userName = null;
            setState(SessionState.CLOSED_LOGIN_FAILED,
                    new FacebookException("Facebook login failed: no user on this device"));
        }
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final boolean isClosed() {
        return state.isClosed();
    }

    public final SessionState getState() {
        return state;
    }

    public final void addCallback(StatusCallback callback) {
        synchronized (callbacks) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public final void removeCallback(StatusCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /** Nothing is ever pending in the stand-in. */
    public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Only the user fields and state are reset, whereas the SDK's version also clears the cached
     * access token.
     */
    public final void closeAndClearTokenInformation() {
        userId = null;
        userName = null;
        setState(SessionState.CLOSED, null);
    }

    String getUserId() {
        return userId;
    }

    String getUserName() {
        return userName;
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        List<StatusCallback> copy;
        synchronized (callbacks) {
            copy = new ArrayList<StatusCallback>(callbacks);
        }
        for (StatusCallback callback : copy) {
            callback.call(this, newState, exception);
        }
    }
}
