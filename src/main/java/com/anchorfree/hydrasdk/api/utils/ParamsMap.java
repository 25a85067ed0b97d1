package com.anchorfree.hydrasdk.api.utils;

import java.util.Map;

/**
 * Fills request parameters.
 */
public final class ParamsMap {

    private ParamsMap() {
    }

    /**
     * A null value is left out, so the parameter is not sent at all.
     */
    public static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
