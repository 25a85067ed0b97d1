package com.anchorfree.hydrasdk.api.data;

/**
 * The server a connection was made to: its country code and its address.
 */
public class ServerCredentials {
    private final String country;
    private final String ip;

    public ServerCredentials(String country, String ip) {
        this.country = country;
        this.ip = ip;
    }

    public String getCountry() {
        return country;
    }

    public String getIp() {
        return ip;
    }
}
