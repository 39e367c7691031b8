// Stand-in for the Facebook Android SDK 3 (not rebuilt): there is no Facebook app on this device,
// so the share dialog can never be presented and nothing is posted anywhere.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;

public class FacebookDialog {

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public static final class PendingCall {
        private PendingCall() {
        }
    }

    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return false;
    }

    private FacebookDialog() {
    }

    /** Shows nothing, posts nothing. */
    public PendingCall present() {
        return new PendingCall();
    }

    public static class ShareDialogBuilder {

        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setName(String name) {
            return this;
        }

        public ShareDialogBuilder setLink(String link) {
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }
}
