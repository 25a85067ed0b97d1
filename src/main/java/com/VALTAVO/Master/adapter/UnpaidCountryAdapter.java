/*
 * Binds Country objects to RecyclerView rows that show a flag, a name and a network icon. The
 * tapped row's Country is passed to the UnpaidCountrySelectListener given at construction. A null
 * country code marks the fastest-server entry, which gets a fixed label and has its network icon
 * hidden.
 */
package com.VALTAVO.Master.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.VALTAVO.Master.utility.AppUtils;
import com.anchorfree.hydrasdk.api.data.Country;
import com.wazirllc.brazilvpn.R;

import java.util.List;

public final class UnpaidCountryAdapter extends RecyclerView.Adapter {


    List<Country> countries;
    UnpaidCountrySelectListener listener;
    private Activity activity;

    public UnpaidCountryAdapter(Activity activity, List<Country> countries, UnpaidCountrySelectListener listener) {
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
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unpaid_list_item, parent, false);
        return new UnpaidViewHolder(itemLayoutView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        UnpaidViewHolder vh = (UnpaidViewHolder) holder;
        Country mCountry = countries.get(position);
        String country = countries.get(position).getCountry();
        // The flag is loaded before the null check, so it is requested even for the fastest-server
        // entry, with a null code.
        AppUtils.loadFlag(activity, country, vh.flag);
        if (mCountry.getCountry() != null) {
            vh.countryName.setText(AppUtils.getCountryName(country));
            vh.network.setVisibility(View.VISIBLE);
        } else {
            vh.countryName.setText("Select the fastest server");
            // INVISIBLE keeps the icon's space so the row layout does not shift. Both branches set
            // visibility because holders are recycled.
            vh.network.setVisibility(View.INVISIBLE);
        }

        // The click re-reads the list at the bound position, so the listener receives whatever
        // Country is at that index when the row is tapped.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                listener.onCountrySelected(countries.get(position));
            }
        });
    }

    public interface UnpaidCountrySelectListener {
        void onCountrySelected(Country country);
    }

    /**
     * Caches the flag, network and name views once per inflated row.
     */
    final class UnpaidViewHolder extends RecyclerView.ViewHolder {
        ImageView flag;
        ImageView network;
        TextView countryName;

        UnpaidViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.imgFlag);
            network = itemView.findViewById(R.id.imgNetwork);
            countryName = itemView.findViewById(R.id.txtCountryName);
        }
    }
}
