// Stand-in for the Google Mobile Ads request: the ad service is not available here.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * One request for an ad, with the test devices it names.
 */
public class AdRequest {
    /** No ad was there to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> testDevices;

    AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /**
     * Builds an AdRequest.
     */
    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        /**
         * Adds a test device id.
         */
        public Builder a(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<>(testDevices));
        }
    }
}
