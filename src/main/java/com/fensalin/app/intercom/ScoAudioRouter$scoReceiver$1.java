/*
 * Listens for SCO audio-state broadcasts for an AudioRouter and mirrors them into the router's
 * eventChannel flow. When SCO connects, it sets the flow true, resets the router's scoState to 0
 * and cancels the router's job. When SCO disconnects or the broadcast carries no state, it sets
 * the flow false and releases the router.
 */
package com.fensalin.app.intercom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

import unnamed.AudioRouter;

public final class ScoAudioRouter$scoReceiver$1 extends BroadcastReceiver {
    /**
     * Router whose flow, job and scoState this receiver writes; the receiver keeps no state of its
     * own.
     */
    public final AudioRouter router;

    public ScoAudioRouter$scoReceiver$1(AudioRouter router) {
        this.router = router;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        AudioRouter audioRouter = this.router;
        MutableStateFlow<Boolean> stateHolder = audioRouter.eventChannel;
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("android.media.ACTION_SCO_AUDIO_STATE_UPDATED")) {
                int scoState = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1);
                // -1 is the default when the extra is missing, and it falls through to the same
                // false-and-release handling as disconnected (0).
                if (scoState != -1) {
                    if (scoState == 0) {
                        stateHolder.setValue(false);
                        audioRouter.release();
                        return;
                    } else if (scoState == 1) {
                        stateHolder.setValue(true);
                        audioRouter.scoState = 0;
                        Job job = audioRouter.job;
                        if (job != null) {
                            job.cancel(null);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                stateHolder.setValue(false);
                audioRouter.release();
                return;
            }
        }
    }
}
