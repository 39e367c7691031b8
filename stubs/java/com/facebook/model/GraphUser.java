// Stand-in for the Facebook Android SDK 3 (not rebuilt): the logged-in user as returned by Request.newMeRequest.
package com.facebook.model;

public interface GraphUser {

    String getId();

    String getName();
}
