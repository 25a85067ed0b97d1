/*
 * Sends each tracked event's name and bundle to a replaceable callback on one shared instance; by
 * default events are dropped.
 */
package com.anchorfree.hydrasdk.tracking;

import android.os.Bundle;

import com.anchorfree.hydrasdk.utils.Logger;

public final class Tracker {

    public static final Tracker instance = new Tracker();
    private final Logger log = Logger.create("Tracker");
    /**
     * Public and mutable; assign a callback to receive events.
     */
    public TrackCallback callback = Tracker::discard;

    public final void track(TrackEvent event) {
        // toBundle runs on every call, even while the default discards.
        callback.track(event.name, event.toBundle());
    }

    private static void discard(String name, Bundle data) {
        // nothing
    }

    public interface TrackCallback {
        void track(String event, Bundle data);
    }

}
