// Stand-in for the VPN service behind the SDK, its backend and its tunnel, which cannot be had
// here: the server list comes from servers.json beside this file, and connecting only changes the
// state that VpnManager holds. Every call does its work at once and answers its callback later on
// the main thread, as the service's answers come.
package com.anchorfree.hydrasdk;

import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.a.i;
import com.anchorfree.hydrasdk.api.AuthMethod;
import com.anchorfree.hydrasdk.api.Callback;
import com.anchorfree.hydrasdk.api.Request;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.api.response.BaseResponse;
import com.anchorfree.hydrasdk.callbacks.CompletionCallback;
import com.anchorfree.hydrasdk.callbacks.VpnEventListener;
import com.anchorfree.hydrasdk.error.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VpnManager;
import com.anchorfree.hydrasdk.vpnservice.VpnState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class HydraSdk {
    private static final VpnManager vpnManager = new VpnManager();
    // Sets keep a listener registered twice only once.
    private static final Set<VpnEventListener> vpnListeners = new CopyOnWriteArraySet<>();
    private static final Set<i> trafficListeners = new CopyOnWriteArraySet<>();
    private static AuthMethod authMethod;

    private HydraSdk() {
    }

    /**
     * Whether a login happened.
     */
    public static boolean a() {
        return authMethod != null;
    }

    /**
     * Logs in with the auth method.
     */
    public static void login(AuthMethod method, Callback<Void> callback) {
        authMethod = method;
        succeed(callback, null);
    }

    /**
     * The countries of the server list, each with its number of servers.
     */
    public static void getCountries(Callback<List<Country>> callback) {
        Request request = new Request("countries");
        if (!a()) {
            fail(callback, unauthorized(request));
            return;
        }
        try {
            JSONArray servers = loadServers();
            List<Country> countries = new ArrayList<>();
            for (int n = 0; n < servers.length(); n++) {
                JSONObject entry = servers.getJSONObject(n);
                countries.add(new Country(entry.getString("country"), entry.getJSONArray("servers").length()));
            }
            succeed(callback, countries);
        } catch (IOException | JSONException e) {
            fail(callback, HydraException.fromParseError(request, e.getMessage()));
        }
    }

    /**
     * Connects to the first server of the session's country, or of the first country in the list
     * when the session names none. A country not in the list is refused.
     */
    public static void connect(SessionConfig session, Callback<ServerCredentials> callback) {
        Request request = new Request("connect");
        if (!a()) {
            fail(callback, unauthorized(request));
            return;
        }
        String country = session.getCountry();
        boolean any = country == null || country.isEmpty();
        try {
            JSONArray servers = loadServers();
            for (int n = 0; n < servers.length(); n++) {
                JSONObject entry = servers.getJSONObject(n);
                JSONArray addresses = entry.getJSONArray("servers");
                if ((any || entry.getString("country").equalsIgnoreCase(country)) && addresses.length() > 0) {
                    ServerCredentials credentials = new ServerCredentials(entry.getString("country"), addresses.getString(0));
                    setState(VpnState.CONNECTED);
                    succeed(callback, credentials);
                    return;
                }
            }
            fail(callback, HydraException.fromResponse(request, 404,
                    new BaseResponse("SERVER_UNAVAILABLE", "No server in country " + country)));
        } catch (IOException | JSONException e) {
            fail(callback, HydraException.fromParseError(request, e.getMessage()));
        }
    }

    /**
     * Disconnects; the reason is only told to the backend, which is not here.
     */
    public static void disconnect(String reason, final CompletionCallback callback) {
        setState(VpnState.IDLE);
        answer(new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        });
    }

    /**
     * Reads the current state at once and answers it later.
     */
    public static void getState(Callback<VpnState> callback) {
        succeed(callback, vpnManager.getState());
    }

    public static void addVpnListener(VpnEventListener listener) {
        vpnListeners.add(listener);
    }

    /**
     * Registers a traffic listener. No tunnel carries traffic here, so it is never called.
     */
    public static void addTrafficListener(i listener) {
        trafficListeners.add(listener);
    }

    public static void removeVpnListener(VpnEventListener listener) {
        vpnListeners.remove(listener);
    }

    public static void removeTrafficListener(i listener) {
        trafficListeners.remove(listener);
    }

    /**
     * The listeners hear only a state that differs from the one before.
     */
    private static void setState(VpnState state) {
        if (vpnManager.getState() == state) {
            return;
        }
        vpnManager.setState(state);
        for (VpnEventListener listener : vpnListeners) {
            listener.onStateChanged(state);
        }
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static <T> void succeed(final Callback<T> callback, final T result) {
        answer(new Runnable() {
            @Override
            public void run() {
                callback.success(result);
            }
        });
    }

    private static void fail(final Callback<?> callback, final HydraException error) {
        answer(new Runnable() {
            @Override
            public void run() {
                callback.failure(error);
            }
        });
    }

    private static HydraException unauthorized(Request request) {
        return HydraException.fromResponse(request, 401, new BaseResponse("NOT_AUTHORIZED", "Login required"));
    }

    private static JSONArray loadServers() throws IOException, JSONException {
        InputStream in = HydraSdk.class.getResourceAsStream("servers.json");
        if (in == null) {
            throw new IOException("servers.json not found");
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        }
        return new JSONArray(text.toString());
    }
}
