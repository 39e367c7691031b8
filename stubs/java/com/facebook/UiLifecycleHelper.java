// Stand-in for the Facebook Android SDK 3 (not rebuilt): only keeps the callback registered on the
// active session (also when the active session is replaced) while the helper is alive.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

import java.util.ArrayList;
import java.util.List;

public class UiLifecycleHelper {

    private static final List<UiLifecycleHelper> LIVE = new ArrayList<UiLifecycleHelper>();

    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        Session session = Session.getActiveSession();
        if (session == null) {
            session = new Session(activity);
            Session.setActiveSession(session);
        }
        synchronized (LIVE) {
            if (!LIVE.contains(this)) {
                LIVE.add(this);
            }
        }
        register(session);
    }

    public void onResume() {
        register(Session.getActiveSession());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        synchronized (LIVE) {
            LIVE.remove(this);
        }
        Session session = Session.getActiveSession();
        if (session != null && callback != null) {
            session.removeCallback(callback);
        }
    }

    /** No dialog is ever shown by the stand-in, so there is nothing to track. */
    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
    }

    private void register(Session session) {
        if (session != null && callback != null) {
            session.addCallback(callback);
        }
    }

    static void activeSessionChanged(Session oldSession, Session newSession) {
        List<UiLifecycleHelper> helpers;
        synchronized (LIVE) {
            helpers = new ArrayList<UiLifecycleHelper>(LIVE);
        }
        for (UiLifecycleHelper helper : helpers) {
            if (oldSession != null && helper.callback != null) {
                oldSession.removeCallback(helper.callback);
            }
            helper.register(newSession);
        }
    }
}
