// Stand-in for the Facebook Audience Network SDK's ad error: carries a message.
package com.facebook.ads;

public class AdError {
    static final AdError NO_SERVICE = new AdError("No ad service in this build: no ad loads");

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
