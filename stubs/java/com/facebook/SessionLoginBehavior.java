// Stand-in for the Facebook Android SDK 3 (not rebuilt): login behaviours; the stand-in ignores them.
package com.facebook;

public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK,
    SSO_ONLY,
    SUPPRESS_SSO
}
