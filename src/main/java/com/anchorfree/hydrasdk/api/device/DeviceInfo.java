/*
 * Collects device and app details once, at construction, and turns them into named request
 * parameters. The constructor reads the app id, the build manufacturer and model, the mobile
 * network codes and the time zone. It also calls a class loaded by name through reflection to get
 * an advertising id and a limit flag, and falls back to an empty id or false if that fails.
 * toParams adds a Base64 device id built from a caller-supplied gnuid and the app key, and it
 * reads country and language each time it is called.
 */
package com.anchorfree.hydrasdk.api.device;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.anchorfree.hydrasdk.api.AppIdProvider;
import com.anchorfree.hydrasdk.api.Settings;
import com.anchorfree.hydrasdk.api.utils.DeviceUtils;
import com.anchorfree.hydrasdk.api.utils.ParamsMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class DeviceInfo {

    private final String appKey;
    private final String idfa;
    private final String deviceType;
    private final String deviceName;
    private final String mnc;
    private final String mcc;
    private final String timeZone;
    private final boolean limitAdTracking;

    private DeviceInfo(Context context, Settings settings) {
        appKey = AppIdProvider.getAppId(context, settings);
        deviceType = "android";
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already begins with the manufacturer, only the model is formatted, so the
        // maker is not written twice. Otherwise the formatted manufacturer, a space and the raw
        // model are joined. For manufacturer "ab" and model "ab 7" the name is formatName("ab 7");
        // for model "7" it is formatName("ab") + " 7".
        deviceName = model.startsWith(manufacturer) ? DeviceUtils.formatName(model) : DeviceUtils.formatName(manufacturer) + " " + model;
        mnc = DeviceUtils.getMnc(context);
        mcc = DeviceUtils.getMcc(context);
        idfa = getAdvertisingId(context);
        limitAdTracking = isAdTrackingLimited(context);
        timeZone = TimeZone.getDefault().getID();
    }

    public static DeviceInfo create(Context context, Settings settings) {
        return new DeviceInfo(context, settings);
    }

    /**
     * Any exception, including one raised by a null info object, yields an empty string.
     */
    private static String getAdvertisingId(Context context) {
        try {
            Object info = fetchAdvertisingInfo(context);
            Method getId = info.getClass().getMethod("getId");
            return (String) getId.invoke(info);
        } catch (Exception e) {
            return "";
        }
    }


    private String buildDeviceId(String gnuid) {
        String deviceId = String.format("%s_%s", gnuid, appKey);
        // With gnuid "g1" and app key "k" the text is "g1_k", which encodes without padding or
        // line breaks as "ZzFfaw".
        return Base64.encodeToString(deviceId.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public final Map<String, String> toParams(String gnuid) {
        Map<String, String> params = new HashMap<>();
        ParamsMap.put(params, "device_id", buildDeviceId(gnuid));
        ParamsMap.put(params, "device_type", deviceType);
        ParamsMap.put(params, "device_name", deviceName);
        ParamsMap.put(params, "mnc", mnc);
        ParamsMap.put(params, "mcc", mcc);
        ParamsMap.put(params, "idfa", idfa);
        ParamsMap.put(params, "tz", timeZone);
        ParamsMap.put(params, "country", Locale.getDefault().getCountry());
        ParamsMap.put(params, "locale", Locale.getDefault().getLanguage());
        return params;
    }

    /**
     * A null Boolean and any reflection failure both give false.
     */
    private static boolean isAdTrackingLimited(Context context) {
        try {
            Object info = fetchAdvertisingInfo(context);
            Method isLimitAdTrackingEnabled = info.getClass().getMethod("isLimitAdTrackingEnabled");
            Boolean ret = (Boolean) isLimitAdTrackingEnabled.invoke(info);
            if (ret == null) {
                return false;
            }
            return ret;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * This runs on every call, so constructing a DeviceInfo makes the static getAdvertisingIdInfo
     * call twice: once for the id and once for the flag.
     */
    private static Object fetchAdvertisingInfo(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName("com.google.android.gms.ads.b.a");
        Method getAdvertisingIdInfo = clazz.getMethod("getAdvertisingIdInfo", Context.class);
        return getAdvertisingIdInfo.invoke(null, context);
    }
}
