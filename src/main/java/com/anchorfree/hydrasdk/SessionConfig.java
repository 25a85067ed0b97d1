package com.anchorfree.hydrasdk;

/**
 * What a connection is asked for: the country of its server. An empty or null country means any
 * country.
 */
public final class SessionConfig {
    private final String country;

    SessionConfig(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Builder: the reason is only for the backend to read.
     */
    public static class Builder {
        public String reason;
        public String country;

        public SessionConfig build() {
            return new SessionConfig(country);
        }
    }
}
