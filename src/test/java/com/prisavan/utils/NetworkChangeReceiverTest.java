/*
 * Tests NetworkChangeReceiver, which reports the connection type to a callback on each
 * connectivity broadcast. A shadowed ConnectivityManager sets the network state before each
 * broadcast, and every value the callback gets is collected in a list. The test then checks that
 * unregistering stops the reports and removes the receiver from the app.
 */
package com.prisavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.prisavan.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetworkChangeReceiverTest extends AppTest {

    /**
     * Builds a NetworkInfo of the given type whose detailed state and state are both CONNECTED or
     * both DISCONNECTED. The subtype is 0 and it is marked available.
     */
    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void reportsNoneMobileOrWifiUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        List<Integer> reported = new ArrayList<>();
        // The callback only appends, so "reported" holds every value in the order the broadcasts
        // were delivered.
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(app, reported::add);
        // Broadcasts are delivered on the main looper, so idling it is needed before the receiver
        // has run and reported.
        Runnable broadcast = () -> {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        };

        connectivity.setActiveNetworkInfo(null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
        // Expected reports in order: -1 with nothing connected, 0 for mobile, 1 for wifi even
        // while mobile stays connected, then -1 and 1 for the two steps below.
        broadcast.run();
        NetworkInfo mobile = info(ConnectivityManager.TYPE_MOBILE, true);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        connectivity.setActiveNetworkInfo(mobile);
        broadcast.run();
        // wifi is the active network while mobile data stays connected
        NetworkInfo wifi = info(ConnectivityManager.TYPE_WIFI, true);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setActiveNetworkInfo(wifi);
        broadcast.run();
        // a device with no mobile radio
        connectivity.setActiveNetworkInfo(null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
        broadcast.run();
        connectivity.setActiveNetworkInfo(wifi);
        broadcast.run();
        assertEquals(Arrays.asList(-1, 0, 1, -1, 1), reported);

        receiver.unregister();
        // A second unregister must be harmless, with no exception from the system.
        receiver.unregister();
        broadcast.run();
        // After unregistering, a further broadcast adds nothing, so the list stays at its five
        // entries.
        assertEquals(5, reported.size());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver == receiver));
    }
}
