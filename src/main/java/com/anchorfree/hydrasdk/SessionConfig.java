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
     * Builder: c is the reason, which only the backend would read, d is the country.
     */
    public static class a_2 {
        public String c;
        public String d;

        public SessionConfig b() {
            return new SessionConfig(d);
        }
    }
}
