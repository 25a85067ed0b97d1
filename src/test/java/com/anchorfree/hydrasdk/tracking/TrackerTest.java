/*
 * Checks that Tracker.instance.track hands the event's name and the bundle from its toBundle to
 * the shared callback. The test swaps in its own callback and puts the old one back afterwards.
 */
package com.anchorfree.hydrasdk.tracking;

import static org.junit.Assert.*;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    /** The event's name and bundle reach the callback. */
    @Test
    public void trackHandsTheEventToTheCallback() {
        final Bundle bundle = new Bundle();
        TrackEvent event = new TrackEvent() {
            @Override
            public Bundle toBundle() {
                return bundle;
            }
        };
        event.name = "connection_start";
        // The lambda can only capture effectively final locals, so it writes its results into this
        // array.
        final Object[] got = new Object[2];
        Tracker.TrackCallback previous = Tracker.instance.callback;
        Tracker.instance.callback = (name, data) -> {
            got[0] = name;
            got[1] = data;
        };
        try {
            Tracker.instance.track(event);
        } finally {
            // The callback belongs to the shared instance, so it is restored even when track
            // throws.
            Tracker.instance.callback = previous;
        }
        assertEquals("connection_start", got[0]);
        // Must be the very bundle that toBundle returned, not a copy.
        assertSame(bundle, got[1]);
    }
}
