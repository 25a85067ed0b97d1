/*
 * Robolectric tests for the device parameters that DeviceInfo builds and for DeviceInfoLoader's
 * asynchronous fetch. id() produces the expected device_id by Base64-encoding a plain string
 * without padding, so expected values read as "gnu-id_key" or "g_" plus the package name.
 * setOperator() sets the network operator on the shadow TelephonyManager before DeviceInfo reads
 * it. fetch() waits for the loader's result to be posted to the main looper, checks that nothing
 * was delivered before the looper ran, and returns the delivered info or exception.
 */
package com.anchorfree.hydrasdk.api.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.anchorfree.hydrasdk.api.Callback;
import com.anchorfree.hydrasdk.api.Settings;
import com.anchorfree.hydrasdk.error.HydraException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Encodes with the platform default charset and no padding; the expected ids are written as
     * the plain text before encoding.
     */
    private static String id(String plain) {
        return Base64.getEncoder().withoutPadding().encodeToString(plain.getBytes());
    }

    private void setOperator(String operator) {
        shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkOperator(operator);
    }

    /** The device's request parameters, mcc/mnc from the operator, country and locale as of the call. */
    @Test
    public void toParamsGivesTheDeviceParameters() {
        // "72405" splits into mcc "724", its first three digits, and mnc "05", the rest.
        setOperator("72405");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Acme X1");
        DeviceInfo info = DeviceInfo.create(context, new Settings("key"));
        // The locale changes after create(), yet the expected country "BR" and locale "pt" follow
        // the new value, so both are read when toParams runs.
        Locale.setDefault(new Locale("pt", "BR"));
        assertEquals(Map.of("device_id", id("gnu-id_key"), "device_type", "android", "device_name", "Acme X1",
                "mcc", "724", "mnc", "05", "idfa", "", "tz", TimeZone.getDefault().getID(), "country", "BR", "locale", "pt"),
                info.toParams("gnu-id"));
    }

    /**
     * Runs a fetch with a null settings key and waits until the main looper has pending work: up
     * to 500 sleeps of 10 ms, ending as soon as something is queued.
     */
    private static Object fetch(Context context) throws InterruptedException {
        final Object[] result = new Object[1];
        new DeviceInfoLoader(context, new Settings(null)).fetch(new Callback<DeviceInfo>() {
            @Override
            public void success(DeviceInfo info) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result[0] = info;
            }

            @Override
            public void failure(HydraException e) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result[0] = e;
            }
        });
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && main.isIdle(); i++) {
            Thread.sleep(10);
        }
        // Nothing must be delivered before the main looper runs, so the result is posted there
        // rather than handed over on the loader's own thread.
        assertNull(result[0]);
        main.idle();
        return result[0];
    }

    /** The info (no operator: empty codes) or the wrapped failure, delivered on the main thread. */
    @Test
    public void fetchDeliversOnTheMainThread() throws InterruptedException {
        // With no operator, mcc and mnc are both empty strings, and the null key makes the
        // device_id use the package name.
        setOperator(null);
        Map<String, String> params = ((DeviceInfo) fetch(context)).toParams("g");
        assertEquals(id("g_" + context.getPackageName()), params.get("device_id"));
        assertEquals("", params.get("mcc") + params.get("mnc"));
        // A null context makes the loader fail; the NullPointerException reaches the caller
        // wrapped in a plain HydraException, not a subclass.
        HydraException e = (HydraException) fetch(null);
        assertEquals(HydraException.class, e.getClass());
        assertTrue(e.getCause() instanceof NullPointerException);
    }
}
