/*
 * Robolectric tests that drive the main VPN screen through its lifecycle against the SDK and
 * assert on its views, dialogs, toasts, started intents and stored history. Each test begins by
 * disconnecting the SDK and nulling its static authMethod, so no session or login carries over
 * from an earlier test. open() builds and resumes the screen and then records every later text of
 * the timer view in ticks. click(), sdkState() and menuAction() each drain the main looper before
 * returning, so posted callbacks and UI updates have run by the time a test asserts. tearDown
 * destroys the screen unless the test already did.
 */
package com.VALTAVO.Master.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.VALTAVO.Master.utility.AppSettings;
import com.VALTAVO.Master.utility.ConnectionHistory;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.Callback;
import com.anchorfree.hydrasdk.api.Request;
import com.anchorfree.hydrasdk.callbacks.CompletionCallback;
import com.anchorfree.hydrasdk.error.HydraException;
import com.anchorfree.hydrasdk.error.NetworkException;
import com.anchorfree.hydrasdk.error.RequestException;
import com.anchorfree.hydrasdk.error.VpnException;
import com.anchorfree.hydrasdk.vpnservice.VpnState;
import com.google.android.gms.ads.AdView;
import com.wazirllc.brazilvpn.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VPN_Main_ScreenTest {
    /**
     * Every text the timer view takes after open(), in order; awaitTick searches it, and one test
     * clears it to see only values that follow a reset.
     */
    private final List<String> ticks = new ArrayList<>();
    private ActivityController<VPN_Main_Screen> controller;
    private VPN_Main_Screen activity;

    @Before
    public void setUp() throws Exception {
        // HydraSdk is used through static calls, so a session left by an earlier test would
        // otherwise still be open when the screen starts.
        sdkDisconnect();
        // set(null, …) proves the field is static; nulling it leaves the SDK without an auth
        // method until the screen logs in again.
        Field auth = HydraSdk.class.getDeclaredField("authMethod");
        auth.setAccessible(true);
        auth.set(null, null);
    }

    @After
    public void tearDown() {
        // The destroy test calls destroy itself, so the lifecycle is only wound down here for a
        // screen that is still alive.
        if (activity != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * setup() runs create, start and resume, and the watcher is attached after that, so ticks
     * holds only changes made once the screen is up, not its initial "00:00:00".
     */
    private void open() {
        controller = Robolectric.buildActivity(VPN_Main_Screen.class).setup();
        activity = controller.get();
        ((TextView) activity.findViewById(R.id.timerTextView)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                ticks.add(s.toString());
            }
        });
    }

    /**
     * Both callbacks are empty, so a failed disconnect passes silently; tests that care read the
     * result back through sdkState().
     */
    private static void sdkDisconnect() {
        HydraSdk.disconnect("test", new CompletionCallback() {
            public void success() {
            }

            public void failure(HydraException e) {
            }
        });
    }

    /**
     * The one-element array lets the anonymous callback hand its value out, since it can only
     * capture effectively final locals; the result stays null if failure runs or the callback has
     * not run after idle().
     */
    private static VpnState sdkState() {
        final VpnState[] state = new VpnState[1];
        HydraSdk.getState(new Callback<VpnState>() {
            public void success(VpnState s) {
                state[0] = s;
            }

            public void failure(HydraException e) {
            }
        });
        idle();
        return state[0];
    }

    private static void idle() {
        // Runs every task already due on the main looper, which is where the tests expect SDK
        // callbacks and view updates to be posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click lets work posted by the handler, such as connect callbacks and label
     * changes, finish before the caller asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertConnected(String ip, int flag) {
        assertEquals("Connected", text(R.id.connectionStatus));
        assertEquals(ip, text(R.id.ipAddressTextView));
        assertEquals("Disconnect", text(R.id.connectionBtnText));
        // The flag is checked through the resource id the ImageView's drawable was created from,
        // so a wrong country shows up as a different drawable id.
        assertEquals(flag, shadowOf(((ImageView) activity.findViewById(R.id.countries)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and idling each time, so about 5 s of real time; the
     * failure message prints every tick seen, which shows how far the timer got.
     */
    private void awaitTick(String value) throws InterruptedException {
        for (int n = 0; n < 500 && !ticks.contains(value); n++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(ticks.toString(), ticks.contains(value));
    }

    /**
     * Opens the "more" menu, clicks the row at the given position and returns the next intent the
     * screen started, or null if it started none.
     */
    private Intent menuAction(int position) {
        click(R.id.more);
        // The last view in the window list belongs to the most recently added window, which is the
        // menu that was just opened.
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = findList(views.get(views.size() - 1));
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Depth-first, pre-order search that returns the first ListView found, or null when the tree
     * holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof check in the loop condition means a leaf view that is not a ListView
        // skips the loop and yields null.
        for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
            ListView list = findList(((ViewGroup) view).getChildAt(n));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Banner, anonymous login and the disconnected state. */
    @Test
    public void startShowsBannerLogsInAndShowsDisconnected() {
        open();
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(HydraSdk.a());
        assertEquals("Disconnected", text(R.id.connectionStatus));
        assertEquals("Connect", text(R.id.connectionBtnText));
        assertEquals("00:00:00", text(R.id.timerTextView));
    }

    /** Without a network the screen says so and does not log in. */
    @Test
    public void startWithoutNetworkToastsAndSkipsLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is installed before open(), so the screen already sees no
        // connection while it is being created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open();
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(HydraSdk.a());
    }

    /** Connect picks the country with the most servers and shows the session. */
    @Test
    public void connectPicksBiggestCountryAndShowsSession() throws Exception {
        open();
        // Set to "paid" before connecting, so the check below can show that connecting reset it to
        // "free".
        AppSettings.accountType = "paid";
        click(R.id.connectionBtnLayout);
        // The latest dialog is the connecting dialog; it must exist during the connect and be
        // hidden once the session is up.
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertNotNull(connecting.findViewById(R.id.imageview));
        assertFalse(connecting.isShowing());
        assertEquals("free", AppSettings.accountType);
        assertConnected("192.0.2.10", R.drawable.flag_us);
        JSONArray history = ConnectionHistory.getHistory(activity);
        assertEquals(1, history.length());
        assertEquals("us", history.getJSONObject(0).getString("countryCode"));
        // A disconnectedTime of 0 marks an entry whose session is still open; the disconnect test
        // checks that it is stamped later.
        assertEquals(0, history.getJSONObject(0).getLong("disconnectedTime"));
        // A tick reaching one second shows that the session timer actually started counting.
        awaitTick("00:00:01");
    }

    /** The disconnect dialog's Cancel keeps the session, Disconnect ends and stamps it. */
    @Test
    public void disconnectDialogCancelsOrDisconnects() throws Exception {
        open();
        click(R.id.connectionBtnLayout);
        // The first click connects; the second, made while connected, opens the disconnect dialog
        // instead of connecting again.
        click(R.id.connectionBtnLayout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Connected", text(R.id.connectionStatus));
        click(R.id.connectionBtnLayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.disconnect).performClick();
        idle();
        assertEquals("Disconnected", text(R.id.connectionStatus));
        assertEquals("Connect", text(R.id.connectionBtnText));
        // Checks the SDK's own state as well as the label, so a screen that only changed its text
        // would fail here.
        assertEquals(VpnState.IDLE, sdkState());
        JSONArray history = ConnectionHistory.getHistory(activity);
        // Still one entry after disconnecting: the disconnect stamps the existing entry rather
        // than adding a second one.
        assertEquals(1, history.length());
        assertTrue(history.getJSONObject(0).getLong("disconnectedTime") > 0);
    }

    /** The countries button opens the list, its pick is connected, and when connected it asks first. */
    @Test
    public void countriesButtonOpensListAndConnectsThePick() {
        open();
        click(R.id.countries);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VPN_Servers_ListActivity.class.getName(), started.intent.getComponent().getClassName());
        // A cancelled result must not connect, even when it carries a country.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent().putExtra("country", "de"));
        idle();
        assertEquals("Disconnected", text(R.id.connectionStatus));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("country", "de"));
        idle();
        assertConnected("203.0.113.30", R.drawable.flag_de);
        // While connected, the countries button first asks to disconnect; the list is only started
        // after Disconnect, as the check at the end shows.
        click(R.id.countries);
        assertEquals("Connected", text(R.id.connectionStatus));
        ShadowDialog.getLatestDialog().findViewById(R.id.disconnect).performClick();
        idle();
        assertEquals("Disconnected", text(R.id.connectionStatus));
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VPN_Servers_ListActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    /** Reset asks when connected and restarts the counter; when not, it says so. */
    @Test
    public void resetTimerRestartsCounterOrToasts() throws Exception {
        open();
        click(R.id.resetTimerLayout);
        // Without a session, reset shows only this toast and opens no dialog.
        assertEquals("disconnected from server", ShadowToast.getTextOfLatestToast());
        click(R.id.connectionBtnLayout);
        awaitTick("00:00:01");
        click(R.id.resetTimerLayout);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clearing just before confirming means only values after the reset count: "00:00:00" must
        // come before the last "00:00:01", so the counter went back to zero and then ran again.
        ticks.clear();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitTick("00:00:01");
        assertTrue(ticks.toString(), ticks.indexOf("00:00:00") >= 0 && ticks.indexOf("00:00:00") < ticks.lastIndexOf("00:00:01"));
    }

    /** The more menu opens history, shares the text through a chooser and opens the store page. */
    @Test
    public void moreMenuOpensHistoryShareAndRate() {
        open();
        // Menu rows 0, 1 and 2 are history, share and rate, in that order.
        assertEquals(VPN_History_Activity.class.getName(), menuAction(0).getComponent().getClassName());
        Intent chooser = menuAction(1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download this best free VPN"));
        Intent rate = menuAction(2);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    /** Each SDK error becomes its toast; other throwables show none. */
    @Test
    public void showErrorMapsErrorsToToasts() {
        open();
        Request request = new Request("test");
        // errors and texts are paired by index; the last RequestException has a result other than
        // the two before it and must get the fallback text.
        Throwable[] errors = {new NetworkException(), new VpnException(-5), new VpnException(-7), new VpnException(181),
                new VpnException(191), new VpnException(1),
                new RequestException(request, 401, "NOT_AUTHORIZED", ""), new RequestException(request, 429, "TRAFFIC_EXCEED", ""),
                new RequestException(request, 500, "INTERNAL", "")};
        String[] texts = {"Check internet connection", "User revoked vpn permissions", "User canceled to grant vpn permissions",
                "Connection with vpn service was lost", "Client traffic exceeded", "Error in VPN Service",
                "User unauthorized", "Server unavailable", "Other error. Check RequestException constants"};
        for (int n = 0; n < errors.length; n++) {
            activity.showError(errors[n]);
            assertEquals(texts[n], ShadowToast.getTextOfLatestToast());
        }
        // The count is compared rather than the latest text, because a throwable that shows no
        // toast would leave the earlier text in place anyway.
        int shown = ShadowToast.shownToastCount();
        activity.showError(new Exception("plain"));
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    /** Back goes home and keeps the session; onResume shows a dropped session as disconnected. */
    @Test
    public void backKeepsSessionAndResumeShowsDrop() {
        open();
        click(R.id.connectionBtnLayout);
        // Back starts the home screen rather than ending the session, which the SDK state and the
        // label then confirm.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(VpnState.CONNECTED, sdkState());
        assertEquals("Connected", text(R.id.connectionStatus));
        // The session is dropped while the screen is paused, so only the work done on resume can
        // bring the labels up to date.
        controller.pause();
        sdkDisconnect();
        controller.resume();
        idle();
        assertEquals("Disconnected", text(R.id.connectionStatus));
        assertEquals("Connect", text(R.id.connectionBtnText));
    }

    /** onDestroy disconnects and clears the country preferences. */
    @Test
    public void destroyDisconnectsAndClearsCountryPreferences() {
        open();
        click(R.id.connectionBtnLayout);
        // The file name is spelled exactly as the screen stores it; destroy must empty every key
        // in it, not only "country".
        SharedPreferences prefs = activity.getSharedPreferences("countryprefrencess", Context.MODE_PRIVATE);
        prefs.edit().putString("country", "us").apply();
        controller.pause().stop().destroy();
        assertEquals(VpnState.IDLE, sdkState());
        assertTrue(prefs.getAll().isEmpty());
    }
}
