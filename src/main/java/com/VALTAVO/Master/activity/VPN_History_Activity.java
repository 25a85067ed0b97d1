/*
 * Shows the stored connection history in a list, or a no-data text when the history is empty,
 * along with a banner ad and back and clear controls. onCreate reads ConnectionHistory once to
 * decide which of the list, clear button and no-data text is visible. It attaches a HistoryAdapter
 * only when there is at least one entry. Clicks on the back and clear images both go through the
 * single onClick. Clearing asks for confirmation, then saves an empty array, switches the views to
 * the empty state and shows an ad from the shared AdManager.
 */
package com.VALTAVO.Master.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VALTAVO.Master.adapter.HistoryAdapter;
import com.VALTAVO.Master.utility.AdManager;
import com.VALTAVO.Master.utility.AppUtils;
import com.VALTAVO.Master.utility.BannerAds;
import com.VALTAVO.Master.utility.ConnectionHistory;
import com.wazirllc.brazilvpn.R;

import org.json.JSONArray;

public class VPN_History_Activity extends AppCompatActivity implements View.OnClickListener {
    private TextView noDataText;
    private ListView historyList;
    private HistoryAdapter historyAdapter;
    private ImageView clearButton;

    /**
     * Fetched in onCreate; the clear dialog's positive button relies on it being set by then.
     */
    AdManager adManager;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any other clicked view besides back and clear falls through and nothing happens.
        if (id != R.id.backImageView) {
            if (id == R.id.clear) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Clear History");
                builder.setMessage("Are you sure you want to clear history?");
                // positive button text and listener
                builder.setPositiveButton("Clear", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Clearing stores an empty array and switches to the no-data text. The ad
                        // is shown only after the dialog is dismissed.
                        ConnectionHistory.saveHistory(VPN_History_Activity.this, new JSONArray());
                        // The adapter is not rebuilt here; the list is only hidden, since the
                        // stored history is now empty.
                        historyList.setVisibility(View.GONE);
                        clearButton.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        AppUtils.logMessage("Clear history");
                        dialog.dismiss();
                        adManager.showAd();
                    }
                });
                // negative button text and listener
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Showing a dialog on an activity that is finishing can fail with a window error,
                // so the dialog is skipped in that case.
                if (!isFinishing()) {
                    builder.create().show();
                }
            }
        } else {
            onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.vpn_activity_history);
        adManager = AdManager.getInstance();
        RelativeLayout adView = findViewById(R.id.banner_container);
        BannerAds.loadBanner(this, adView);
        ((ImageView) findViewById(R.id.backImageView)).setOnClickListener(this);
        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        noDataText = findViewById(R.id.txtNoData);
        historyList = (ListView) findViewById(R.id.historyList);
        // The history is read here only to test whether it is empty; HistoryAdapter calls
        // ConnectionHistory.getHistory again in its constructor.
        if (ConnectionHistory.getHistory(this).length() > 0) {
            historyAdapter = new HistoryAdapter(this);
            historyList.setAdapter(historyAdapter);
            historyList.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            // Returning early skips the empty-state view setup that follows.
            return;
        }
        historyList.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }
}
