/*
 * Tab page that lists the countries it is given in a RecyclerView through UnpaidCountryAdapter and
 * reports a tapped country to the host activity. The two-argument constructor supplies the list
 * and the activity, and onAttach then replaces the activity with the attached context.
 * onCreateView shows either the list or the error text, depending on whether the list is empty at
 * that moment. Selecting a country sets AppSettings.serverType, returns the country string as the
 * activity result and finishes the activity.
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

import com.VALTAVO.Master.adapter.UnpaidCountryAdapter;
import com.VALTAVO.Master.utility.AppSettings;
import com.anchorfree.hydrasdk.api.data.Country;
import com.wazirllc.brazilvpn.R;

import java.util.ArrayList;
import java.util.List;

public final class FreeServersFragment extends Fragment implements UnpaidCountryAdapter.UnpaidCountrySelectListener {

    private TextView errorText;
    private RecyclerView serverRecycler;
    /**
     * Starts as an empty list, so a fragment built with the no-argument constructor shows the
     * error text instead of failing on size().
     */
    private List<Country> servers = new ArrayList<>();
    private UnpaidCountryAdapter adapter;
    Activity activity;
    ProgressBar progressBar;
    private View rootView;


    /**
     * Leaves servers empty and activity unset until onAttach runs.
     */
    public FreeServersFragment() {

    }

    @SuppressLint("ValidFragment")
    public FreeServersFragment(Activity activity2, List<Country> list) {
        // The list is stored by reference, so changes the caller makes before onCreateView are
        // shown.
        this.servers = list;
        this.activity  = activity2;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_unpaid_server, viewGroup, false);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressbar);
        this.errorText = (TextView) this.rootView.findViewById(R.id.errorText);
        this.serverRecycler = (RecyclerView) this.rootView.findViewById(R.id.freeServerRecycler);
        this.serverRecycler.setHasFixedSize(true);
        this.serverRecycler.setLayoutManager(new LinearLayoutManager(this.activity));
        this.adapter = new UnpaidCountryAdapter(this.activity, this.servers, this);
        this.serverRecycler.setAdapter(this.adapter);
        // Visibility is decided once per view creation; later changes to the list do not switch
        // between the error text and the list here.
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
        // onAttach runs before onCreateView, so the layout manager and adapter get the attached
        // context cast to Activity; a host that is not an Activity throws ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    public final void onCountrySelected(Country country) {
        try {
            AppSettings.serverType = "free";
            Intent intent = new Intent();
            intent.putExtra("country", country.getCountry());
            // -1 is Activity.RESULT_OK, and the caller reads the getCountry string under the extra
            // key country; if anything throws, the trace is printed and the activity stays open.
            this.activity.setResult(-1, intent);
            this.activity.finish();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
