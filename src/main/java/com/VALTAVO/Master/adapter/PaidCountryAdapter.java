/*
 * Binds a list of Country objects to RecyclerView rows that show a flag and a display name. When a
 * row is tapped, its Country is reported to a selection listener. The constructor takes a
 * PaidServersFragment and stores it as the PaidCountrySelectListener. A Country whose getCountry()
 * is null is labelled as the fastest-server choice instead of a named country.
 */
package com.VALTAVO.Master.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.VALTAVO.Master.server.PaidServersFragment;
import com.VALTAVO.Master.utility.AppUtils;
import com.anchorfree.hydrasdk.api.data.Country;
import com.wazirllc.brazilvpn.R;

import java.util.List;

public final class PaidCountryAdapter extends RecyclerView.Adapter {

    List<Country> countries;
    PaidCountrySelectListener listener;
    private Activity activity;

    public PaidCountryAdapter(Activity activity, List<Country> countries, PaidServersFragment listener) {
        this.activity = activity;
        this.countries = countries;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if (countries != null) {
            return countries.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_list_item, parent, false);
        return new PaidViewHolder(itemLayoutView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PaidViewHolder vh = (PaidViewHolder) holder;
        Country mCountry = countries.get(position);
        String country = countries.get(position).getCountry();
        // A null country code gets the fixed fastest-server label, but the flag is still loaded
        // below with that null code.
        if (mCountry.getCountry() != null) {
            vh.countryName.setText(AppUtils.getCountryName(country));
        } else {
            vh.countryName.setText("Select fastest server");
        }
        AppUtils.loadFlag(activity, country, vh.flag);

        // The click re-reads the list at the bound position, so the listener receives whatever
        // Country is at that index when the row is tapped.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                listener.onCountrySelected(countries.get(position));
            }
        });

    }

    public interface PaidCountrySelectListener {
        void onCountrySelected(Country country);
    }

    /**
     * Looks up the flag and name views once per inflated row.
     */
    final class PaidViewHolder extends RecyclerView.ViewHolder {
        ImageView flag;
        TextView countryName;

        PaidViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.imgFlag);
            countryName = itemView.findViewById(R.id.txtCountryName);
        }
    }
}
