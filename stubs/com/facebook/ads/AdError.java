// Stand-in for the Facebook Audience Network SDK, which no reachable registry serves.
package com.facebook.ads;

public class AdError {

    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    public String getErrorMessage() {
        return mMessage;
    }
}
