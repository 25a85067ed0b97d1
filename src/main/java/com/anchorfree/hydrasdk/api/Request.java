package com.anchorfree.hydrasdk.api;

/**
 * A backend request, known by its path.
 */
public final class Request {

    private final String path;

    public Request(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
