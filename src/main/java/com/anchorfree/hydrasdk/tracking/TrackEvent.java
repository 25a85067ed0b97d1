/*
 * Base for tracked events: a name plus a subclass-built bundle payload.
 */
package com.anchorfree.hydrasdk.tracking;

import android.os.Bundle;

public abstract class TrackEvent {
    String name;

    public abstract Bundle toBundle();
}
