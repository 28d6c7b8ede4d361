/*
 * Forwards androidx lifecycle events to an AppOpenManager, calling its onStart only for ON_START
 * events.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The any-event pass dispatches nothing, so it returns before the event check; ON_START is
        // handled only in the per-event pass.
        if (onAny) {
            return;
        }
        // Every event other than ON_START is ignored.
        if (event == Lifecycle.Event.ON_START) {
            // Without a logger always dispatch; otherwise only if the logger approves the call
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
        }
    }
}
