/*
 * Paid tab page, built the same way as the free one but with fragment_paid_server, the progress
 * bar id progress and PaidCountryAdapter. It shows the given countries, or the error text when the
 * list is empty at view creation, and it always hides its progress bar. A tapped country sets
 * AppSettings.serverType to free, is put under the extra key country as a RESULT_OK result, and
 * finishes the host activity.
 */
package com.VALTAVO.Master.server;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.VALTAVO.Master.adapter.PaidCountryAdapter;
import com.VALTAVO.Master.utility.AppSettings;
import com.anchorfree.hydrasdk.api.data.Country;
import com.wazirllc.brazilvpn.R;

import java.util.ArrayList;
import java.util.List;

public final class PaidServersFragment extends Fragment implements PaidCountryAdapter.PaidCountrySelectListener {

    private View rootView;
    private RecyclerView serverRecycler;
    private TextView errorText;
    private PaidCountryAdapter adapter;
    Activity activity;
    ProgressBar progressBar;

    /**
     * The empty default keeps size() usable when the system recreates the fragment through the
     * no-argument constructor.
     */
    private List<Country> servers = new ArrayList<>();


    /**
     * Leaves servers as the empty default, with activity filled in only by onAttach.
     */
    public PaidServersFragment() {

    }

    @SuppressLint("ValidFragment")
    public PaidServersFragment(Activity activity2, List<Country> list) {
        // The caller's list object itself is kept here and passed on to PaidCountryAdapter in
        // onCreateView.
        this.servers = list;
        this.activity = activity2;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_paid_server, viewGroup, false);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progress);
        this.errorText = (TextView) this.rootView.findViewById(R.id.errorText);
        this.serverRecycler = (RecyclerView) this.rootView.findViewById(R.id.paidServerRecycler);
        this.serverRecycler.setHasFixedSize(true);
        this.serverRecycler.setLayoutManager(new LinearLayoutManager(this.activity));
        this.adapter = new PaidCountryAdapter(this.activity, this.servers, this);
        this.serverRecycler.setAdapter(this.adapter);
        // An empty list hides the recycler and shows errorText; this check runs only when the view
        // is created.
        if (this.servers.size() > 0) {
            this.serverRecycler.setVisibility(View.VISIBLE);
            this.errorText.setVisibility(View.GONE);
        } else {
            this.errorText.setVisibility(View.VISIBLE);
            this.serverRecycler.setVisibility(View.GONE);
        }
        this.progressBar.setVisibility(View.GONE);
        return this.rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Because this runs before onCreateView, the context cast to Activity replaces any
        // activity passed to the constructor.
        this.activity = (Activity) context;
    }

    @Override
    public final void onCountrySelected(Country country) {
        try {
            AppSettings.serverType = "free";
            Intent intent = new Intent();
            intent.putExtra("country", country.getCountry());
            // setResult must come before finish so the starting activity receives the chosen
            // country; any exception is printed and the screen stays open.
            this.activity.setResult(-1, intent);
            this.activity.finish();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
