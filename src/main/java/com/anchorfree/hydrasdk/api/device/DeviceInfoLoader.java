/*
 * Builds a DeviceInfo on a new background thread for each fetch call and delivers the outcome to
 * the callback on the main thread. If building throws any Exception, it is wrapped in a
 * HydraException and passed to failure; otherwise success receives the result.
 */
package com.anchorfree.hydrasdk.api.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.api.Callback;
import com.anchorfree.hydrasdk.api.Settings;
import com.anchorfree.hydrasdk.error.HydraException;

public final class DeviceInfoLoader {

    final Context context;
    final Settings settings;

    public DeviceInfoLoader(Context context, Settings settings) {
        this.context = context;
        this.settings = settings;
    }

    public final void fetch(final Callback<DeviceInfo> callback) {
        new Thread(new Runnable() {

            // The handler is bound to the main looper, so both callbacks run on the main thread
            // whichever thread called fetch.
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override public final void run() {
                try {
                    final DeviceInfo deviceInfo = DeviceInfo.create(context, settings);
                    handler.post(new Runnable() {
                        @Override public final void run() {
                            callback.success(deviceInfo);
                        }
                    });
                } catch (final Exception e) {
                    // Wrapping happens on the worker thread, and only the finished exception is
                    // posted to the main thread.
                    final HydraException hydraException = HydraException.wrap(e);
                    handler.post(new Runnable() {
                        @Override public final void run() {
                            callback.failure(hydraException);
                        }
                    });
                }
            }
        }).start();
    }
}
