/*
 * Drives the main VPN screen. On create it logs in to HydraSdk, and it turns clicks into connect,
 * disconnect, country-change and timer-reset actions. The SDK state is mirrored in the status
 * text, light, button, flag, IP text and an elapsed-time counter. Most click paths first ask
 * queryConnected for the SDK state and branch on the answer. Connecting goes through
 * connectToCountry, which disconnects and then calls connect; a successful connect and every
 * disconnect end in updateConnectionState, which also appends or stamps a ConnectionHistory
 * record. A chosen country returns from VPN_Servers_ListActivity through onActivityResult, and the
 * fields connected, timer, elapsedSeconds, selectedCountry and connectionId carry state between
 * these steps.
 */
package com.VALTAVO.Master.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.VALTAVO.Master.utility.AdManager;
import com.VALTAVO.Master.utility.AppSettings;
import com.VALTAVO.Master.utility.AppUtils;
import com.VALTAVO.Master.utility.BannerAds;
import com.VALTAVO.Master.utility.ConnectionHistory;
import com.VALTAVO.Master.utility.StatusMessages;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.AuthMethod;
import com.anchorfree.hydrasdk.api.Callback;
import com.anchorfree.hydrasdk.callbacks.CompletionCallback;
import com.anchorfree.hydrasdk.callbacks.VpnEventListener;
import com.anchorfree.hydrasdk.a.i;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.error.HydraException;
import com.anchorfree.hydrasdk.error.NetworkException;
import com.anchorfree.hydrasdk.error.RequestException;
import com.anchorfree.hydrasdk.error.VpnException;
import com.anchorfree.hydrasdk.vpnservice.VpnState;
import com.wazirllc.brazilvpn.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen of the app. It handles clicks for the connect button, the country picker and the
 * timer reset, and implements VpnEventListener and i so it can be registered with HydraSdk in onStart.
 */
public class VPN_Main_Screen extends AppCompatActivity implements View.OnClickListener, VpnEventListener, i {
    private TextView statusText;
    private ImageView countriesButton;
    ImageView moreButton;
    private TextView timerText;
    private TextView ipAddressText;
    private TextView connectButtonText;
    private LinearLayout connectButtonLayout;
    /**
     * Background Timer that drives the counter. It is null whenever the counter is stopped, and
     * setTimerRunning relies on that to decide whether to build a fresh one.
     */
    private Timer timer;
    /**
     * Seconds shown by the counter. The timer thread increments it, and each tick formats it into
     * hours, minutes and seconds.
     */
    private long elapsedSeconds;
    private ImageView connectionLight;
    /**
     * Country code that connect puts in the session and that updateConnectionState uses to load
     * the flag. connectToCountry sets it before each connect.
     */
    private String selectedCountry = "";
    Dialog connectingDialog;
    private Dialog disconnectDialog;
    /**
     * Request code for VPN_Servers_ListActivity; onActivityResult only acts on results that carry
     * this value.
     */
    private int serversRequestCode = 1;
    /**
     * Id of the history record for the current connection. It gets a new UUID on connect and is
     * matched and then cleared on disconnect.
     */
    private String connectionId = "";
    /**
     * Text of the latlong.json asset read in onCreate, with lines joined and no separator. It
     * stays null if the asset cannot be opened, since the builder is made after the open.
     */
    private StringBuilder locationJson;
    AdManager adManager;


    /**
     * Last state shown by updateConnectionState. setTimerRunning reads it, so the counter can
     * start only after the UI has been set to connected.
     */
    boolean connected;
    /**
     * Reports true only when the state equals VpnState.CONNECTED. An error is also reported as false, so
     * callers cannot tell a failed query from a disconnected state.
     */
    private void queryConnected(final Callback<Boolean> callback) {
        HydraSdk.getState(new Callback<VpnState>() {
            @Override
            public void success(VpnState vpnState) {
                callback.success(vpnState == VpnState.CONNECTED);
            }

            @Override
            public void failure(HydraException errorEvent) {
                // Because failure is turned into success(false), the failure handlers that callers
                // pass in are never called by this method.
                callback.success(false);
            }
        });
    }

    private void showToast(final String message) {
        Toast.makeText(VPN_Main_Screen.this, message, Toast.LENGTH_SHORT).show();
    }

    private void showConnectingDialog() {
        try {
            // A new dialog is built on each call and kept in connectingDialog. connect and the
            // getCountries failure handler dismiss it, and it is not cancelable, so it stays up
            // until one of them does.
            connectingDialog = new Dialog(VPN_Main_Screen.this);
            connectingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            connectingDialog.setCancelable(false);
            connectingDialog.setContentView(R.layout.vpn_connection_dialog);
            ImageView imageView = (ImageView) connectingDialog.findViewById(R.id.imageview);
            Integer resourceId = R.drawable.world;
            // Glide loads the world drawable by its resource id, with disk caching of all data.
            Glide.with(VPN_Main_Screen.this).load(resourceId).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
            connectingDialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Always runs its work on the UI thread, so it may be called from SDK callbacks. It records the
     * state it shows in connected. Connecting appends one history record; disconnecting stamps the
     * record whose id matches connectionId.
     */
    final void updateConnectionState(final boolean connected, final String cityName, final String ipAddress) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored before setTimerRunning below, which only starts the counter when this
                // field is true.
                VPN_Main_Screen.this.connected = connected;
                if (connected) {
                    statusText.setText(StatusMessages.connected);
                    connectionLight.setImageDrawable(getResources().getDrawable(R.drawable.connect_background));
                    setTimerRunning(true);
                    ipAddressText.setText(ipAddress);
                    connectButtonText.setText("Disconnect");
                    connectButtonLayout.setBackground(getResources().getDrawable(R.drawable.disconnect_background));
                    // The flag comes from selectedCountry, not from the cityName argument.
                    AppUtils.loadFlag(VPN_Main_Screen.this, selectedCountry, countriesButton);
                    try {
                        try {
                            // Example record: a random UUID as connectionId, the passed cityName
                            // as countryCode, its name from AppUtils as countryName, the IP,
                            // connectedTime as the current milliseconds, and disconnectedTime 0
                            // until the disconnect branch stamps it.
                            JSONObject jsonObject = new JSONObject();
                            JSONArray connectionHistory = ConnectionHistory.getHistory(VPN_Main_Screen.this);
                            // A new id per connection, so the disconnect branch can find exactly
                            // this record.
                            connectionId = UUID.randomUUID().toString();
                            jsonObject.put("connectionId", connectionId);
                            jsonObject.put("countryName", AppUtils.getCountryName(cityName));
                            jsonObject.put("countryCode", cityName);
                            jsonObject.put("ipAddress", ipAddress);
                            jsonObject.put("connectedTime", System.currentTimeMillis());
                            jsonObject.put("disconnectedTime", 0);
                            connectionHistory.put(jsonObject);
                            ConnectionHistory.saveHistory(VPN_Main_Screen.this, connectionHistory);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    statusText.setText(StatusMessages.disconnected);
                    connectionLight.setImageDrawable(getResources().getDrawable(R.drawable.disconnect_background));
                    setTimerRunning(false);
                    ipAddressText.setText(ipAddress);
                    connectButtonText.setText("Connect");
                    connectButtonLayout.setBackground(getResources().getDrawable(R.drawable.connect_background));
                    // The flag is replaced by the generic earth icon while disconnected.
                    countriesButton.setImageDrawable(getResources().getDrawable(R.drawable.earth_icon));
                    try {
                        JSONArray connectionHistory = ConnectionHistory.getHistory(VPN_Main_Screen.this);
                        // Each record whose id equals connectionId, ignoring case, gets the
                        // current time. When connectionId is empty, no record written by the
                        // connect branch matches, because each has a UUID, and the history is
                        // saved back unchanged.
                        for (int i = 0; i < connectionHistory.length(); i++) {
                            JSONObject jsonObject1 = connectionHistory.getJSONObject(i);
                            if (jsonObject1.getString("connectionId").equalsIgnoreCase(connectionId)) {
                                jsonObject1.put("disconnectedTime", System.currentTimeMillis());
                            }
                        }
                        ConnectionHistory.saveHistory(VPN_Main_Screen.this, connectionHistory);
                        // Cleared only after the save; if a JSONException is thrown, the id stays
                        // set.
                        connectionId = "";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private void connectToCountry(String countryShortName) {
        this.selectedCountry = countryShortName;
        // Any current session is ended first, and connect runs whether that disconnect succeeds or
        // fails. A country change therefore always ends in a connect attempt with the new
        // selectedCountry.
        HydraSdk.disconnect("m_ui", new CompletionCallback() {
            @Override
            public void success() {
                connect();
            }

            @Override
            public void failure(HydraException errorEvent) {
                connect();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setTimerRunning(final boolean running) {
        // Starts only when running is true and the screen shows connected. A new Timer resets
        // elapsedSeconds to 0, and a timer that already exists keeps its count.
        if (running && connected) {
            if (timer == null) {
                timer = new Timer();
                elapsedSeconds = 0;
            }
            // Delay 0 and period 1000 ms: the first tick runs at once and shows 00:00:01, since
            // elapsedSeconds is incremented before it is formatted.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    elapsedSeconds++;
                    final long hours = TimeUnit.SECONDS.toHours(elapsedSeconds);
                    // Example: 3725 seconds gives hours 1, minutes 62 minus 60 = 2, and seconds
                    // 3725 minus 3720 = 5, shown as 01:02:05.
                    final long minutes = TimeUnit.SECONDS.toMinutes(elapsedSeconds) - (TimeUnit.SECONDS.toHours(elapsedSeconds) * 60);
                    final long seconds = TimeUnit.SECONDS.toSeconds(elapsedSeconds) - (TimeUnit.SECONDS.toMinutes(elapsedSeconds) * 60);
                    // TimerTask runs on the Timer's own thread, so the text is set on the UI
                    // thread.
                    VPN_Main_Screen.this.runOnUiThread(new Runnable() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void run() {
                            // %02d pads to at least two digits and does not cut longer values, so
                            // 100 hours prints as 100:00:00.
                            timerText.setText(String.format("%1$02d", hours) + ":" + String.format("%1$02d", minutes) + ":" + String.format("%1$02d", seconds));
                        }
                    });
                }
            }, 0, 1000);
        } else {
            // The text resets even when no timer exists. Cancel plus null makes the next start
            // build a new Timer counting from zero.
            timerText.setText("00:00:00");
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * showVpnUi goes on to disconnect. The countries button passes true, so the server list opens
     * once the disconnect succeeds, and the connect button passes false.
     */
    private void showDisconnectDialog(final boolean showVpnUi) {
        try {
            disconnectDialog = new Dialog(this);
            disconnectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            disconnectDialog.setContentView(R.layout.disconnection_dialog);
            TextView disconnectTextView = (TextView) disconnectDialog.findViewById(R.id.disconnect);
            TextView cancelTextView = (TextView) disconnectDialog.findViewById(R.id.cancel);
            disconnectTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disconnectDialog.dismiss();
                    disconnect(showVpnUi);
                    // The ad is requested right after the disconnect starts, without waiting for
                    // the SDK callback.
                    adManager.showAd();
                }
            });
            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disconnectDialog.dismiss();
                }
            });
            disconnectDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Empty, so SDK state events change nothing on screen. The UI updates only through
     * queryConnected results and the connect and disconnect callbacks.
     */
    @Override
    public final void onStateChanged(VpnState vpnState) {

    }

    @Override
    public final void a(long bytesTx, long bytesRx) {

    }

    @Override
    public final void onError(HydraException errorEvent) {

    }

    /**
     * Maps an error to a short toast. NetworkException gets a connection hint, VpnException is
     * switched on its numeric code, and RequestException is switched on its result string. Any
     * other throwable type returns without a toast.
     */
    public final void showError(Throwable th) {
        String errorMessage = "";
        if (th instanceof NetworkException) {
            errorMessage = "Check internet connection";
        } else if (th instanceof VpnException) {
            // Codes are matched exactly, and any code not listed falls to the generic VPN service
            // message.
            switch (((VpnException) th).code) {
                case -5:
                    errorMessage = "User revoked vpn permissions";
                    break;
                case -7:
                    errorMessage = "User canceled to grant vpn permissions";
                    break;
                case 181:
                    errorMessage = "Connection with vpn service was lost";
                    break;
                case 191:
                    errorMessage = "Client traffic exceeded";
                    break;
                default:
                    errorMessage = "Error in VPN Service";
                    break;
            }
        } else if (th instanceof RequestException) {
            String errorCode = ((RequestException) th).result;
            // A switch on a String compares with equals, so the match is case-sensitive.
            switch (errorCode) {
                case "NOT_AUTHORIZED":
                    errorMessage = "User unauthorized";
                    break;
                case "TRAFFIC_EXCEED":
                    errorMessage = "Server unavailable";
                    break;
                default:
                    errorMessage = "Other error. Check RequestException constants";
                    break;
            }
        } else
            return;
        showToast(errorMessage);
    }

    protected final void disconnect(final boolean showVpnUi) {
        // The UI is set to disconnected before the SDK call, so the screen changes at once even if
        // the disconnect later fails.
        updateConnectionState(false, "", "0.0.0.0");
        HydraSdk.disconnect("m_ui", new CompletionCallback() {
            @Override
            public void success() {
                if (showVpnUi) {
                    // Opening the list with serversRequestCode means the chosen country comes back
                    // through onActivityResult and starts a new connection.
                    startActivityForResult(new Intent(VPN_Main_Screen.this, VPN_Servers_ListActivity.class), serversRequestCode);
                }
            }

            @Override
            public void failure(final HydraException errorEvent) {
                VPN_Main_Screen.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(errorEvent.getMessage());
                    }
                });
                // On failure, the SDK's own message and the mapped message from showError are both
                // shown.
                showError(errorEvent);
            }
        });
    }

    protected final void connect() {
        // When HydraSdk.a() returns false, only an error toast is shown and no session is started.
        if (!HydraSdk.a()) {
            AppUtils.showToast(getResources().getString(R.string.went_wrong));
            return;
        }
        SessionConfig.Builder sessionBuilder = new SessionConfig.Builder();
        // The country is taken from selectedCountry, so callers must set it first, as
        // connectToCountry does.
        sessionBuilder.country = selectedCountry;
        sessionBuilder.reason = "m_ui";

        HydraSdk.connect(sessionBuilder.build(), new Callback<ServerCredentials>() {
            @Override
            public void failure(HydraException errorEvent) {
                try {
                    if (connectingDialog != null) {
                        if (connectingDialog.isShowing()) {
                            connectingDialog.dismiss();
                        }
                    }
                } catch (Exception ex) {
                }
                showError(errorEvent);
                // After a failed connect, an ad is shown only for the free account type; the
                // connect-button path sets that type before connecting.
                if (AppSettings.accountType.equals("free")) {
                    adManager.showAd();
                }
            }

            @Override
            public void success(final ServerCredentials serverCredentials) {
                VPN_Main_Screen.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's country and IP, not selectedCountry, go into the IP text
                        // and the history record.
                        updateConnectionState(true, serverCredentials.getCountry(), serverCredentials.getIp());
                        try {
                            if (connectingDialog != null) {
                                if (connectingDialog.isShowing()) {
                                    connectingDialog.dismiss();
                                }
                            }
                        } catch (Exception ex) {
                        }
                        if (AppSettings.accountType.equals("free")) {
                            adManager.showAd();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK for serversRequestCode with a country extra; a canceled or empty
        // result leaves the screen as it is.
        if (resultCode == RESULT_OK && requestCode == serversRequestCode) {
            if (data == null)
                return;
            if (data.getExtras() != null)
                if (data.getExtras().containsKey("country")) {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The connecting dialog is posted to the UI thread, and
                            // connectToCountry then starts the disconnect-then-connect sequence.
                            showConnectingDialog();
                        }
                    });
                    connectToCountry(data.getExtras().getString("country"));
                }
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the user to the home screen instead of calling super, so back does not finish this
        // activity.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connectionBtnLayout:
                // When HydraSdk.a() is false, the click only shows an error toast.
                if (HydraSdk.a()) {
                    // Decides between the disconnect dialog and a new connection once the state
                    // query answers.
                    queryConnected(new Callback<Boolean>() {
                        @Override
                        public void failure(HydraException errorEvent) {
                        }

                        @Override
                        public void success(Boolean isConnected) {
                            if (isConnected) {
                                showDisconnectDialog(false);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The account type is set to free before connecting, so on
                                        // this path the ad checks in connect and in the
                                        // getCountries failure handler pass.
                                        AppSettings.accountType = "free";
                                        showConnectingDialog();
                                    }
                                });
                                HydraSdk.getCountries(new Callback<List<Country>>() {
                                    @Override
                                    public void failure(HydraException errorEvent) {
                                        try {
                                            if (connectingDialog != null) {
                                                if (connectingDialog.isShowing()) {
                                                    connectingDialog.dismiss();
                                                }
                                            }
                                        } catch (Exception ex) {
                                        }
                                        if (AppSettings.accountType.equals("free")) {
                                            adManager.showAd();
                                        }
                                    }

                                    @Override
                                    public void success(List<Country> countries) {
                                        // pick the country with the most servers
                                        int max = 0, maxPos = 0;
                                        for (int i = 0; i < countries.size(); i++) {
                                            if (countries.get(i).getCountry() != null && max < countries.get(i).getServers()) {
                                                max = countries.get(i).getServers();
                                                maxPos = i;
                                            }
                                        }
                                        connectToCountry(countries.get(maxPos).getCountry());
                                    }
                                });
                            }
                        }
                    });
                } else {
                    AppUtils.showToast(getResources().getString(R.string.went_wrong));
                }
                break;
            case R.id.countries:
                // If connected, a confirmed disconnect then opens the server list. If not
                // connected, the list opens directly, and its result is handled in
                // onActivityResult.
                queryConnected(new Callback<Boolean>() {
                    @Override
                    public void failure(HydraException errorEvent) {
                    }

                    @Override
                    public void success(Boolean aBoolean) {
                        if (!aBoolean) {
                            startActivityForResult(new Intent(VPN_Main_Screen.this, VPN_Servers_ListActivity.class), serversRequestCode);
                        } else {
                            showDisconnectDialog(true);
                        }
                    }
                });
                break;
            case R.id.resetTimerLayout:
                // The counter is offered for reset only while the SDK reports connected; otherwise
                // only a toast appears.
                queryConnected(new Callback<Boolean>() {
                    @Override
                    public void failure(HydraException errorEvent) {
                    }

                    @Override
                    public void success(Boolean isConnected) {
                        if (isConnected) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(VPN_Main_Screen.this);
                            alert.setTitle("Warning");
                            alert.setMessage("Reset counter ?");
                            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Stopping first cancels and nulls the timer, so the restart
                                    // builds a new Timer with elapsedSeconds at 0. The restart
                                    // still depends on the connected field being true.
                                    setTimerRunning(false);
                                    setTimerRunning(true);
                                }
                            });
                            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Canceled.
                                }
                            });
                            alert.create().show();
                        } else {
                            AppUtils.showToast("disconnected from server");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        // Set here so that it exists before any click or SDK callback calls showAd.
        adManager = AdManager.getInstance();
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.banner_container);
        BannerAds.loadBanner(this, relativeLayout);

        // Without network, the anonymous login is skipped and only a toast is shown; the rest of
        // setup still runs.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(getResources().getString(R.string.no_internet));
        } else {
            HydraSdk.login(new AuthMethod("anonymous"), new Callback() {
                @Override
                public void failure(HydraException errorEvent) {
                    errorEvent.printStackTrace();
                    AppUtils.showToast(VPN_Main_Screen.this.getResources().getString(R.string.went_wrong));
                    showError(errorEvent);
                }

                @Override
                public void success(Object o) {

                }
            });
        }

        BufferedReader reader = null;
        try {
            // An IOException from opening or reading is only printed, and the finally block closes
            // the reader if it was opened.
            reader = new BufferedReader(new InputStreamReader(getAssets().open("latlong.json")));
            String mLine;
            locationJson = new StringBuilder();
            while ((mLine = reader.readLine()) != null) {
                //process line
                locationJson.append(mLine);
            }
        } catch (IOException e) {
            //log the exception
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //log the exception
                    e.printStackTrace();
                }
            }
        }

        // Views are looked up and listeners set before the state query below, because
        // updateConnectionState writes to these views.
        countriesButton = (ImageView) findViewById(R.id.countries);
        countriesButton.setOnClickListener(VPN_Main_Screen.this);
        moreButton = (ImageView) findViewById(R.id.more);
        statusText = (TextView) findViewById(R.id.connectionStatus);
        connectionLight = (ImageView) findViewById(R.id.connectionLight);
        timerText = (TextView) findViewById(R.id.timerTextView);
        LinearLayout resetTimerLayout = (LinearLayout) findViewById(R.id.resetTimerLayout);
        resetTimerLayout.setOnClickListener(VPN_Main_Screen.this);

        ipAddressText = (TextView) findViewById(R.id.ipAddressTextView);
        connectButtonText = (TextView) findViewById(R.id.connectionBtnText);
        connectButtonLayout = (LinearLayout) findViewById(R.id.connectionBtnLayout);
        connectButtonLayout.setOnClickListener(this);
        // If the SDK already reports connected, the session is restarted through connectToCountry
        // with selectedCountry as it stands, which in a fresh activity is its initial value.
        // Otherwise the UI is set to the disconnected state.
        if (HydraSdk.a()) {
            queryConnected(new Callback<Boolean>() {
                @Override
                public void failure(HydraException errorEvent) {
                }

                @Override
                public void success(Boolean isConnected) {
                    if (isConnected) {
                        connectToCountry(selectedCountry);
                    } else {
                        updateConnectionState(false, "", "0.0.0.0");
                    }
                }
            });
        }
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Ends the session and stops the counter, then clears the countryprefrencess preferences
        // before the superclass call.
        disconnect(false);
        setTimerRunning(false);
        SharedPreferences.Editor editor1 = getSharedPreferences("countryprefrencess", Context.MODE_PRIVATE).edit();
        editor1.clear();
        editor1.apply();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only the disconnected case is applied; a connected state keeps whatever the UI
            // already shows. Any exception here is swallowed.
            if (HydraSdk.a()) {
                queryConnected(new Callback<Boolean>() {
                    @Override
                    public void failure(HydraException errorEvent) {
                    }

                    @Override
                    public void success(Boolean isConnected) {
                        if (!isConnected) {
                            updateConnectionState(false, "", "0.0.0.0");
                        }
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Menu with history, share and rate. A handled item returns true, and any other item returns
     * false. The listener is set before the menu is inflated and shown.
     */
    public void showPopup(View v) {
        try {
            PopupMenu popup = new PopupMenu(this, v);
            SupportMenuInflater inflater = new SupportMenuInflater(this);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.history:
                            Intent intent = new Intent(VPN_Main_Screen.this, VPN_History_Activity.class);
                            startActivity(intent);
                            return true;
                        case R.id.share:
                            // Exceptions from building or starting the share chooser are
                            // swallowed, and the item still counts as handled.
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                                        "Download " + getResources().getString(R.string.app_name) + " Application");
                                sendIntent.putExtra(Intent.EXTRA_TEXT,
                                        "Download this best free VPN :"
                                                + "\n" + "http://play.google.com/store/apps/details?id="
                                                + "");
                                startActivity(Intent.createChooser(sendIntent, "Share link!"));
                            } catch (Exception e) {
                            }
                            return true;
                        case R.id.rate:
                            Intent rateIntent;
                            try {
                                // If no app can open the store page, startActivity throws and the
                                // exception is swallowed; the item still returns true.
                                rateIntent = new Intent(Intent.ACTION_VIEW);
                                rateIntent.setData(Uri
                                        .parse("https://play.google.com/store/apps/details?id="
                                                + ""));
                                startActivity(rateIntent);
                            } catch (Exception e) {

                            }
                            return true;
                        default:
                            return false;
                    }
                }
            });
            inflater.inflate(R.menu.menu, popup.getMenu());
            popup.show();

        } catch (Exception e) {
        }
    }

    /**
     * Registers this screen as both listener types each time it starts; onStop unregisters them.
     */
    @Override
    public void onStart() {
        super.onStart();
        HydraSdk.addVpnListener(this);
        HydraSdk.addTrafficListener(this);
    }

    @Override
    public void onStop() {
        HydraSdk.removeVpnListener(this);
        HydraSdk.removeTrafficListener(this);
        super.onStop();
    }
}
