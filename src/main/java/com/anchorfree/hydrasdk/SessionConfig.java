package com.anchorfree.hydrasdk;

/**
 * What a connection is asked for: the reason it is made and the country of its server. An empty
 * or null country means any country.
 */
public final class SessionConfig {
    private final String reason;
    private final String country;

    SessionConfig(String reason, String country) {
        this.reason = reason;
        this.country = country;
    }

    public String getReason() {
        return reason;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Builder: c is the reason, d is the country.
     */
    public static class a_2 {
        public String c;
        public String d;

        public SessionConfig b() {
            return new SessionConfig(c, d);
        }
    }
}
