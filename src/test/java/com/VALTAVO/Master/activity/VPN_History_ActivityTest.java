/*
 * Robolectric tests of the history screen. One test stores two records through ConnectionHistory
 * before the activity starts, checks the rows, their order, flag, address and date range, and then
 * clears through the confirmation dialog. The other starts with nothing stored and expects only
 * the empty-state text.
 */
package com.VALTAVO.Master.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.VALTAVO.Master.utility.ConnectionHistory;
import com.wazirllc.brazilvpn.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class VPN_History_ActivityTest {

    /**
     * Builds one stored record with the field names the screen reads; connectionId joins the code
     * and the connect time, for example "br1700000000000".
     */
    private static JSONObject record(String code, String name, String ip, long connected, long disconnected) throws Exception {
        return new JSONObject().put("connectionId", code + connected).put("countryName", name).put("countryCode", code)
                .put("ipAddress", ip).put("connectedTime", connected).put("disconnectedTime", disconnected);
    }

    /**
     * Reads the text of one child view of a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Records show newest first with range; Clear asks, empties the stored history and the screen. */
    @Test
    public void showsAndClears() throws Exception {
        // Brazil is stored after the United States and is the later connection, with a
        // disconnectedTime of 0; the United States session spans 360000 ms, six minutes.
        JSONArray history = new JSONArray()
                .put(record("us", "United States", "192.0.2.10", 1_600_000_000_000L, 1_600_000_360_000L))
                .put(record("br", "Brazil", "198.51.100.20", 1_700_000_000_000L, 0));
        // Saved before the activity is built, so the screen finds the records when it first loads.
        ConnectionHistory.saveHistory(RuntimeEnvironment.getApplication(), history);
        Activity activity = Robolectric.buildActivity(VPN_History_Activity.class).setup().get();
        ListView list = activity.findViewById(R.id.historyList);
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear).getVisibility());

        // The child views exist because setup() lays the list out; index 0 is the top row.
        View newest = list.getChildAt(0);
        View oldest = list.getChildAt(1);
        assertEquals("Brazil", text(newest, R.id.txtCountryName));
        assertEquals("198.51.100.20", text(newest, R.id.txtIpAddress));
        // The flag is checked by the drawable's resource id, which for the code "br" is flag_br.
        assertEquals(R.drawable.flag_br, shadowOf(((ImageView) newest.findViewById(R.id.imgFlag)).getDrawable()).getCreatedFromResId());
        // For this row, a disconnectedTime of 0 means no range line is shown at all.
        assertEquals(View.GONE, newest.findViewById(R.id.txtDateAndTime).getVisibility());
        assertEquals("United States", text(oldest, R.id.txtCountryName));
        // The expected text is built with the same pattern and the default locale and time zone,
        // so it matches wherever the test runs: the two formatted times joined by " to ".
        SimpleDateFormat format = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss");
        assertEquals(format.format(new Date(1_600_000_000_000L)) + " to " + format.format(new Date(1_600_000_360_000L)),
                text(oldest, R.id.txtDateAndTime));

        activity.findViewById(R.id.clear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Opening the dialog alone leaves both records stored; only the positive button clears
        // them.
        assertEquals(2, ConnectionHistory.getHistory(activity).length());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the stored history and the
        // views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ConnectionHistory.getHistory(activity).length());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** With no history only the no-data text shows. */
    @Test
    public void showsNoData() {
        // Nothing is saved first, so the screen starts from an empty history.
        Activity activity = Robolectric.buildActivity(VPN_History_Activity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.historyList).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.clear).getVisibility());
    }
}
