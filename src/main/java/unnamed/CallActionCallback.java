/*
 * Runs the accept or reject action of a call whose PendingIntents are held by a
 * GoogleMapsNotificationListener, as a Kotlin no-argument callback. Type 0 accepts and any other
 * type rejects or hangs up. If the needed intent field is null, the listener first rescans the
 * active system notifications and the field is read again, so the scan can fill it in. The
 * callback always returns Unit, whether or not an intent was sent.
 */
package unnamed;

import android.app.PendingIntent;

import com.fensalin.app.service.GoogleMapsNotificationListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallActionCallback implements Function0<Object> {
    public final int type;
    public final GoogleMapsNotificationListener listener;

    public CallActionCallback(GoogleMapsNotificationListener googleMapsNotificationListener, int i) {
        this.type = i;
        this.listener = googleMapsNotificationListener;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.type;
        GoogleMapsNotificationListener googleMapsNotificationListener = this.listener;
        // Only 0 selects accept; every other value, including negatives, falls to the reject
        // branch in default.
        switch (i) {
            case 0:
                AppLog.log("I", "CallAudit", "Callback recibido: ACEPTAR LLAMADA");
                if (googleMapsNotificationListener.acceptIntent == null) {
                    AppLog.log("I", "CallAudit", "activeCallActionAccept es NULL. Buscando en notificaciones activas del sistema...");
                    googleMapsNotificationListener.scanActiveNotificationsForCall();
                }
                // Read again after the possible scan rather than reusing the earlier null check,
                // so an intent found by the scan is used.
                PendingIntent pendingIntent = googleMapsNotificationListener.acceptIntent;
                if (pendingIntent != null) {
                    AppLog.log("I", "CallAudit", "Disparando activeCallActionAccept PendingIntent...");
                    // The boolean passed is true here and false in the reject branch.
                    googleMapsNotificationListener.sendCallIntent(pendingIntent, true);
                } else {
                    AppLog.log("W", "CallAudit", "activeCallActionAccept sigue siendo NULL tras búsqueda en tiempo real.");
                }
                return unit;
            default:
                AppLog.log("I", "CallAudit", "Callback recibido: RECHAZAR / COLGAR LLAMADA");
                if (googleMapsNotificationListener.rejectIntent == null) {
                    AppLog.log("I", "CallAudit", "activeCallActionReject es NULL. Buscando en notificaciones activas del sistema...");
                    googleMapsNotificationListener.scanActiveNotificationsForCall();
                }
                PendingIntent pendingIntent2 = googleMapsNotificationListener.rejectIntent;
                // If the rescan still found nothing, only a warning is logged and no intent is
                // sent.
                if (pendingIntent2 != null) {
                    AppLog.log("I", "CallAudit", "Disparando activeCallActionReject PendingIntent...");
                    googleMapsNotificationListener.sendCallIntent(pendingIntent2, false);
                } else {
                    AppLog.log("W", "CallAudit", "activeCallActionReject sigue siendo NULL tras búsqueda en tiempo real.");
                }
                return unit;
        }
    }
}
