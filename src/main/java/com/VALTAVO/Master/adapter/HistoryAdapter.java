/*
 * Adapts the stored connection history to a ListView of history rows. The history is a JSONArray
 * read once when the adapter is constructed. getView reverses the position so the last stored
 * entry appears first. It reuses row views through a holder kept in the view's tag, and fills each
 * row with country name, flag, IP address and a connected-to-disconnected time range from the
 * entry's JSON fields. Entries saved after construction are not picked up by an existing adapter.
 */
package com.VALTAVO.Master.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.VALTAVO.Master.utility.AppUtils;
import com.VALTAVO.Master.utility.ConnectionHistory;
import com.wazirllc.brazilvpn.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public final class HistoryAdapter extends BaseAdapter {

    /**
     * Snapshot taken in the constructor; getCount and getView both index into it.
     */
    private JSONArray history;
    private Context context;

    private SimpleDateFormat dateFormat;

    @SuppressLint("SimpleDateFormat")
    public HistoryAdapter(Context context) {
        this.context = context;
        history = ConnectionHistory.getHistory(context);
        // A single formatter is shared by all rows: day, short month name, four-digit year, then
        // 24-hour time with seconds.
        dateFormat = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss");
    }

    @Override
    public final int getCount() {
        return history.length();
    }

    @Override
    public final Object getItem(int position) {
        // No item object is exposed; getView reads the JSONArray directly.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // newest entries first
        int index = history.length() - 1 - position;
        HistoryViewHolder holder;
        // The child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new HistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
            holder.flag = convertView.findViewById(R.id.imgFlag);
            holder.countryName = convertView.findViewById(R.id.txtCountryName);
            holder.ipAddress = convertView.findViewById(R.id.txtIpAddress);
            holder.dateAndTime = convertView.findViewById(R.id.txtDateAndTime);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        // Fields are read at the reversed index: with 5 entries, position 0 reads element 4 and
        // position 4 reads element 0. A missing field throws JSONException, which stops filling
        // this row and leaves any fields already set in place.
        try {
            holder.countryName.setText(history.getJSONObject(index).getString("countryName"));
            AppUtils.loadFlag(context, history.getJSONObject(index).getString("countryCode"), holder.flag);
            holder.ipAddress.setText(history.getJSONObject(index).getString("ipAddress"));
            long connectedTime = history.getJSONObject(index).getLong("connectedTime");
            long disconnectedTime = history.getJSONObject(index).getLong("disconnectedTime");
            // A disconnectedTime of 0 hides the time range. Both branches set visibility because a
            // recycled row may carry the other state.
            if (disconnectedTime == 0) {
                holder.dateAndTime.setVisibility(View.GONE);
            } else {
                Calendar calConnected = Calendar.getInstance();
                calConnected.setTimeInMillis(connectedTime);
                Calendar calDisconnected = Calendar.getInstance();
                calDisconnected.setTimeInMillis(disconnectedTime);
                String connectedDateTimeStr = dateFormat.format(calConnected.getTime());
                String disconnectedDateTimeStr = dateFormat.format(calDisconnected.getTime());
                holder.dateAndTime.setText(connectedDateTimeStr + " to " + disconnectedDateTimeStr);
                holder.dateAndTime.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches a row's four child views so findViewById runs once per inflated row.
     */
    final class HistoryViewHolder {
        ImageView flag;
        TextView countryName;
        TextView ipAddress;
        TextView dateAndTime;
    }
}
