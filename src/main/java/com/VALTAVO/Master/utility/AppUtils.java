package com.VALTAVO.Master.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.wazirllc.brazilvpn.R;

import java.util.Locale;

/**
 * App-wide helpers. init(Context) must run first; the application class calls it.
 */
public class AppUtils {
    private static final String TAG = "VPN";
    private static Context context;

    /**
     * Keeps the application context for the other helpers.
     */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void logMessage(String message) {
        Log.d(TAG, message);
    }

    /**
     * The display name of an ISO country code, such as "Brazil" for "br".
     */
    public static String getCountryName(String code) {
        return new Locale("", code).getDisplayCountry();
    }

    /**
     * Shows the drawable flag_<code> in the view, or the earth icon for a null, empty or unknown
     * code.
     */
    public static void loadFlag(Context context, String code, ImageView imageView) {
        int id = 0;
        if (code != null && !code.isEmpty()) {
            id = context.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
        }
        imageView.setImageResource(id != 0 ? id : R.drawable.earth_icon);
    }
}
