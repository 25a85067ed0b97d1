package com.anchorfree.hydrasdk.api.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device name formatting and the mobile network codes of the current operator.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Capitalises the first letter, for example "acme X1" gives "Acme X1". Null or empty comes
     * back as it is.
     */
    public static String formatName(String name) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * The mobile network code: what follows the first three digits of the network operator, or
     * "" when there is none.
     */
    public static String getMnc(Context context) {
        String operator = getNetworkOperator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    /**
     * The mobile country code: the first three digits of the network operator, or "" when there
     * is none.
     */
    public static String getMcc(Context context) {
        String operator = getNetworkOperator(context);
        return operator.length() > 3 ? operator.substring(0, 3) : "";
    }

    private static String getNetworkOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager == null ? null : telephonyManager.getNetworkOperator();
        return operator == null ? "" : operator;
    }
}
