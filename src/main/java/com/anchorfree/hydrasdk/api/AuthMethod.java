package com.anchorfree.hydrasdk.api;

/**
 * The auth method of a login, made from its name, such as "anonymous".
 */
public class AuthMethod {
    private final String name;

    public AuthMethod(String name) {
        this.name = name;
    }
}
