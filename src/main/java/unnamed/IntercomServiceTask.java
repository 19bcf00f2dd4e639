/*
 * Runs one stop or recovery action on the intercom foreground service, chosen by the action code
 * fixed at construction. Code 0 stops the session, and codes 1 and 2 react to a lost link. Any
 * other code tears the service down: it resets the Wi-Fi group, stops audio routing, refreshes
 * bike button polling, cancels the notification and stops the service. Each branch returns Unit.
 */
package unnamed;

import android.app.NotificationManager;

import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.intercom.IntercomForegroundService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IntercomServiceTask implements Function0 {
   public final int action;
   public final IntercomForegroundService service;

   public IntercomServiceTask(IntercomForegroundService service, int action) {
      this.action = action;
      this.service = service;
   }

   @Override
   public final Object invoke() {
      int action = this.action;
      Unit unit = Unit.INSTANCE;
      IntercomForegroundService service = this.service;
      switch (action) {
         case 0: {
            service.stopSession();
            return unit;
         }
         case 1: {
            // Cases 1 and 2 behave the same. A lost link is reconnected when it had come up and
            // the session is stopped otherwise. During a reconnect it is left alone.
            if (service.linked && !service.stateFlow.getValue().reconnecting) {
               service.reconnect();
            } else if (!service.stateFlow.getValue().reconnecting) {
               service.stopSession();
            }

            return unit;
         }
         case 2: {
            if (service.linked && !service.stateFlow.getValue().reconnecting) {
               service.reconnect();
            } else if (!service.stateFlow.getValue().reconnecting) {
               service.stopSession();
            }

            return unit;
         }
         default: {
            // Both dependencies must already be set. A missing wifiDirectManager stops the
            // teardown before anything is reset. A missing audioRouter stops it after the reset.
            WifiGroupController wifiDirectManager = service.wifiDirectManager;
            if (wifiDirectManager == null) {
               BikerHelpersKt.throwUninitialized("wifiDirectManager");
               throw null;
            }

            wifiDirectManager.reset();
            AudioRouter audioRouter = service.audioRouter;
            if (audioRouter == null) {
               BikerHelpersKt.throwUninitialized("audioRouter");
               throw null;
            }

            audioRouter.stop();

            // A failure while updating button polling is swallowed, so the notification is still
            // cancelled and the service still stops.
            try {
               BikeBleManager.companion.getInstance(service).updateButtonPollState();
            } catch (Exception e) {
               e.getMessage();
            }

            NotificationManager notificationManager = service.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
               notificationManager.cancel(9877);
            }

            // Flag 1 removes the foreground notification when the service leaves the foreground
            // state, before it stops itself.
            service.stopForeground(1);
            service.stopSelf();
            return unit;
         }
      }
   }
}
