package com.anchorfree.hydrasdk.api;

/**
 * Settings of the SDK. appId names the app to the backend; null or empty leaves it to
 * AppIdProvider.
 */
public final class Settings {

    private final String appId;

    public Settings(String appId) {
        this.appId = appId;
    }

    public final String getAppId() {
        return appId;
    }
}
