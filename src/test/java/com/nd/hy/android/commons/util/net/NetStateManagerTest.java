/*
 * Drives NetStateManager through faked connectivity: Robolectric's ConnectivityManager is given an
 * active network, or none, and a connectivity broadcast makes the manager read it again. The
 * manager's state is static, so each test ends with onExit.
 */
package com.nd.hy.android.commons.util.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetStateManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    @After
    public void tearDown() {
        NetStateManager.onExit(context);
    }

    /**
     * A negative type means no active network; idling the main looper lets the broadcast reach the
     * manager's receiver before the caller checks.
     */
    private void connect(int type) {
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsStateAndTellsListenersOfChangesOnly() throws Exception {
        // the app's own start-up sets the manager up in the background first; start from scratch
        com.nd.hy.android.educloud.AppHost.runUntil(() -> com.nd.hy.android.hermes.frame.BaseHermesApp.isReady(), 20000);
        NetStateManager.onExit(context);
        final List<NetStateManager.NetState> changes = new ArrayList<>();
        OnNetStateChangedListener listener = new OnNetStateChangedListener() {
            @Override
            public void onNetStateChange(NetStateManager.NetState netState) {
                changes.add(netState);
            }
        };
        shadowOf(cm).setActiveNetworkInfo(null);
        // After init with no active network the state is NOWAY.
        NetStateManager.init(context);
        assertEquals(NetStateManager.NetState.NOWAY, NetStateManager.CUR_NETSTATE);
        assertFalse(NetStateManager.onNet(false));
        NetStateManager.registerNetStateChangedListener(listener);

        connect(ConnectivityManager.TYPE_WIFI);
        assertTrue(NetStateManager.isWify());
        // Reporting WIFI again is no change, so listeners hear nothing; the list below holds a
        // single WIFY.
        connect(ConnectivityManager.TYPE_WIFI);
        connect(ConnectivityManager.TYPE_MOBILE);
        assertTrue(NetStateManager.onNet());
        NetStateManager.unRegisterNetStateChangedListener(listener);
        // Goes offline after the listener is removed: the state changes but nothing is added to
        // changes.
        connect(-1);

        // The trace: wifi (new), wifi (same, skipped), mobile (new), offline (after unregistering,
        // not heard).
        assertEquals("[WIFY, MOBILE]", changes.toString());
        assertFalse(NetStateManager.onNet(false));
    }
}
