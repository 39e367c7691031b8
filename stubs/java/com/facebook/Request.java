// Stand-in for the Facebook Android SDK 3 (not rebuilt): the "me" request, answered locally and
// synchronously from the test user the session was opened with. No network.
package com.facebook;

import com.facebook.model.GraphUser;

public final class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    /** A null session means the active session, as in the real SDK. */
    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /** Calls the callback right away, on the caller's thread. */
    public void executeAsync() {
        if (callback == null) {
            return;
        }
        Session s = session != null ? session : Session.getActiveSession();
        if (s == null || !s.isOpened() || s.getUserId() == null) {
            callback.onCompleted(null, new Response(new FacebookRequestError("No open Facebook session")));
            return;
        }
        // The user is built from the session's own id and name, not from a Graph API call.
        callback.onCompleted(new User(s.getUserId(), s.getUserName()), new Response(null));
    }

    private static final class User implements GraphUser {
        private final String id;
        private final String name;

        User(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
