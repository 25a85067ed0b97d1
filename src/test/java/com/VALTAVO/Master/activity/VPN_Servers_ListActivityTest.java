/*
 * Robolectric tests for the server list screen: loading the two tabs, a failed load with refresh
 * and retry, and picking a row. Before each test the SDK logs in anonymously with callbacks that
 * ignore the outcome, and logOut() nulls the SDK's static authMethod to force the load to fail.
 * open() builds and resumes the screen and drains the main looper, so the server load's callback
 * has filled freeServers, paidServers and both RecyclerViews before a test reads them.
 */
package com.VALTAVO.Master.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.AuthMethod;
import com.anchorfree.hydrasdk.api.Callback;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.error.HydraException;
import com.wazirllc.brazilvpn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VPN_Servers_ListActivityTest {

    @Before
    public void logIn() {
        // The outcome is ignored here; tests see the effect of the login through whether the
        // server lists load.
        HydraSdk.login(new AuthMethod("anonymous"), new Callback<Void>() {
            @Override
            public void success(Void v) {
            }

            @Override
            public void failure(HydraException e) {
            }
        });
    }

    private static VPN_Servers_ListActivity open() {
        VPN_Servers_ListActivity activity = Robolectric.buildActivity(VPN_Servers_ListActivity.class).setup().get();
        // Idling delivers the server load's callback, which fills both lists and their adapters.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reduces countries to their codes in list order, so ordering and tab membership can be
     * compared as one string, for example "[ca, de, fr, us]".
     */
    private static List<String> codes(List<Country> countries) {
        List<String> codes = new ArrayList<>();
        for (Country country : countries) {
            codes.add(country.getCountry());
        }
        return codes;
    }

    private static String row(RecyclerView list, int position) {
        // Reads a laid-out child, so the position only works for rows on screen; all four rows of
        // each tab are laid out after setup.
        return ((TextView) list.getChildAt(position).findViewById(R.id.txtCountryName)).getText().toString();
    }

    /** Alternate positions fill the two tabs, each sorted by code, and the rows show them. */
    @Test
    public void loadsTabs() {
        VPN_Servers_ListActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Fastest", tabs.getTabAt(0).getText().toString());
        assertEquals("Free", tabs.getTabAt(1).getText().toString());
        assertEquals("[ca, de, fr, us]", codes(activity.freeServers).toString());
        assertEquals("[br, gb, jp, nl]", codes(activity.paidServers).toString());

        RecyclerView free = activity.findViewById(R.id.freeServerRecycler);
        RecyclerView paid = activity.findViewById(R.id.paidServerRecycler);
        assertEquals(4, free.getChildCount());
        assertEquals("Canada", row(free, 0));
        assertEquals("United States", row(free, 3));
        assertEquals("Brazil", row(paid, 0));
        assertEquals("Netherlands", row(paid, 3));
    }

    private static void logOut() throws Exception {
        // Nulling the static auth method leaves the SDK logged out, so the next server load fails.
        Field auth = HydraSdk.class.getDeclaredField("authMethod");
        auth.setAccessible(true);
        auth.set(null, null);
    }

    /** A failed load says so and leaves the tabs empty; refresh then reloads. */
    @Test
    public void failureThenRefresh() throws Exception {
        logOut();
        VPN_Servers_ListActivity activity = open();
        assertEquals("Failed to load servers", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.freeServers.isEmpty() && activity.paidServers.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorText).getVisibility());

        // Logging back in before refresh lets the reload succeed, which fills both the free list
        // and the paid RecyclerView.
        logIn();
        activity.findViewById(R.id.refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ca, de, fr, us]", codes(activity.freeServers).toString());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.paidServerRecycler)).getChildCount());
    }

    /** A failed load tries again before it gives up. */
    @Test
    public void failureRetries() throws Exception {
        logOut();
        // Created only, and logged in before the looper drains: the load started while logged out
        // must be tried again after the login for the paid list to fill.
        VPN_Servers_ListActivity activity = Robolectric.buildActivity(VPN_Servers_ListActivity.class).create().get();
        logIn();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[br, gb, jp, nl]", codes(activity.paidServers).toString());
    }

    /** Picking a row returns its country and closes; back leaves. */
    @Test
    public void pickAndBack() {
        VPN_Servers_ListActivity activity = open();
        RecyclerView paid = activity.findViewById(R.id.paidServerRecycler);
        // Row 1 of the paid tab is "gb", since that tab is sorted as [br, gb, jp, nl].
        paid.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("gb", shadowOf(activity).getResultIntent().getStringExtra("country"));
        assertTrue(activity.isFinishing());

        // A fresh screen is needed because the first one is already finishing after the pick.
        Activity other = open();
        other.findViewById(R.id.backImageView).performClick();
        assertTrue(other.isFinishing());
    }
}
