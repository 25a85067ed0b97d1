// Stand-in for the Google Mobile Ads request: the ad service is not available here.
package com.google.android.gms.ads;

/**
 * One request for an ad. With no ad service, nothing reads what it names.
 */
public class AdRequest {
    /** No ad was there to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    /**
     * Builds an AdRequest.
     */
    public static class Builder {

        /**
         * Names a test device; there is no ad service here to tell.
         */
        public Builder a(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
