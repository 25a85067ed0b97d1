package com.anchorfree.hydrasdk.api;

/**
 * The auth method of a login, made from its name, such as "anonymous".
 */
public class f {
    private final String name;

    public f(String name) {
        this.name = name;
    }
}
