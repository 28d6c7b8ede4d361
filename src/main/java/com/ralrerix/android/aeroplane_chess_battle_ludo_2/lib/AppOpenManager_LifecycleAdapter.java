package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import androidx.lifecycle.f_2;
import androidx.lifecycle.i_2;
import androidx.lifecycle.n_2;
import androidx.lifecycle.r_2;

public class AppOpenManager_LifecycleAdapter implements f_2 {
    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(n_2 owner, i_2.a_2 event, boolean onAny, r_2 logger) {
        boolean hasLogger = logger != null;
        // Calls flagged onAny return before dispatch, so onStart fires only from the
        // specific-event call.
        if (onAny) {
            return;
        }
        // Every event other than ON_START falls through and does nothing.
        if (event == i_2.a_2.ON_START) {
            // Without a logger always dispatch; otherwise only if the logger approves the call
            if (!hasLogger || logger.a("onStart", 1)) {
                mReceiver.onStart();
            }
        }
    }
}
