/*
 * Reads posted and removed notifications from Google Maps, WhatsApp, WhatsApp Business, Telegram,
 * phone or dialer apps and SMS apps, and turns them into navigation, call and message updates for
 * a motorcycle cluster through the BikeBleManager singleton. onNotificationPosted routes each
 * notification by package. Maps notifications go to handleGoogleMapsNotification, which works out
 * the maneuver, step and total distance, ETA and street and sends them with
 * sendNavigationWithDefaults. Call notifications update the call state and capture accept and
 * reject PendingIntents through extractCallActions. Messages from VIP contacts raise an alert and
 * can trigger an automatic reply through the notification's RemoteInput action.
 * onNotificationRemoved undoes these effects, and both callbacks share instance fields such as
 * callInProgress, callerName, the last-SMS and last-missed-call pairs, processedKeys and
 * lastAutoReplyTimes, which also suppress duplicate frames.
 */
package com.fensalin.app.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;

import com.fensalin.app.ble.BikeBleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import unnamed.AlertType;
import unnamed.AnimUtils;
import unnamed.ApiConstants2;
import unnamed.AppLog;
import unnamed.AppUtils;
import unnamed.BikerMediaFocusManager;
import unnamed.CallActionCallback;
import unnamed.CallState;
import unnamed.DistanceInfo;
import unnamed.DistanceUnit2;
import unnamed.MessageInfo;
import unnamed.NavigationLog;
import unnamed.ReplyAction;
import unnamed.SwitchRunnable;
import unnamed.TurnType;
import unnamed.VipContacts;

/**
 * All mutable state lives in public instance fields written from the notification callbacks. The
 * delayed clear task is posted to a Handler on the main looper. Removal handling reads what the
 * posting path stored, so the order "posted, then removed" matters: a call can only be turned into
 * a missed call on removal if callInProgress and callerName were set when it was posted.
 */
public final class GoogleMapsNotificationListener extends NotificationListenerService {

    public static final int NO_FLAGS = 0;

    /**
     * Caller name stored by the most recent incoming or active call notification. When a ringing
     * call's notification is removed while the manager is still in INCOMING_CALL, this name is
     * what gets reported as the missed caller, passed through ApiConstants2.orDefault with
     * "Llamada".
     */
    public String callerName = "";
    /**
     * Shared de-duplication window for message alerts, in SystemClock.elapsedRealtime
     * milliseconds. An alert is skipped when less than 1800 ms have passed and the key in
     * lastSmsSender is the same. For example, two notifications for the same key at 10000 ms and
     * 11000 ms produce a single alert.
     */
    public long lastSmsTime = 0;
    /**
     * For SMS this holds the sender title, and for WhatsApp and Telegram it holds
     * "sender|message". Different text from the same contact therefore still alerts inside the
     * 1800 ms window, while a repost of the identical message does not.
     */
    public String lastSmsSender = "";
    /**
     * Elapsed-realtime time of the last missed-call frame. A new frame is sent only if more than
     * 2500 ms have passed or the caller name differs. For example, the same caller at 1000 ms and
     * again at 3000 ms (2000 ms apart) is sent once.
     */
    public long lastMissedCallTime = 0;
    /**
     * Caller of the last missed-call frame. It is also set when a ringing call's removal is
     * reported as missed, so a missed-call notification for the same name arriving within 2500 ms
     * afterwards does not send a second frame.
     */
    public String lastMissedCaller = "";
    /**
     * True between a call notification being handled as incoming or active and that call's
     * notification being removed or a missed-call notification arriving. onNotificationRemoved
     * uses it to choose between reporting a missed call, sending NO_CALL, or doing nothing.
     */
    public boolean callInProgress = false;
    /**
     * Key of the WhatsApp or Telegram notification that last reported a call. Only the WhatsApp
     * and Telegram paths set it; the cellular path does not. It is not reset when the call ends,
     * and removal only compares against it while callInProgress is true.
     */
    private String callNotificationKey;

    /**
     * Maps a lowercase sender name to the "sender|timestamp|message" key of the last message
     * handled for that sender. It holds one entry per distinct sender, so a repost of a
     * notification whose newest message is unchanged is skipped. A newer message from the same
     * sender replaces the entry.
     */
    public final LinkedHashMap<String, String> processedKeys = new LinkedHashMap<>();

    /**
     * Reject or hang-up action for the current call. Every extractCallActions run nulls it before
     * filling it again, and onNotificationRemoved nulls it when the call notification goes away.
     */
    public PendingIntent rejectIntent;
    /**
     * Answer action for the current call. It has the same lifecycle as rejectIntent, and an
     * ongoing call may leave it null because extractCallActions returns early once the hang-up
     * button is chosen.
     */
    public PendingIntent acceptIntent;

    /**
     * Updated at the end of every handled Maps notification with the maneuver that was classified,
     * before any DESTINATION_REACHED is downgraded for the bike.
     */
    public TurnType lastManeuver = TurnType.UNKNOWN;
    public int lastTotalDistanceValue = 9999;

    /**
     * Total distance from the previous Maps update. It is reused when the current notification
     * gives no total or a total shorter than the current step, provided it is itself at least as
     * long as the step.
     */
    public DistanceInfo lastTotalDistance;

    // Handler para posponer la tarea pendiente cuando se retira la notificación de Google Maps
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runnable posted 4000 ms after the Maps navigation notification disappears while Google Maps
     * navigation is active. A newer Maps notification, a second removal or onDestroy cancels it,
     * so it runs only if Maps stays silent for the whole delay.
     */
    public SwitchRunnable pendingClearTask;

    /**
     * Lowercase sender name mapped to the elapsedRealtime of the last automatic reply sent to that
     * sender. It enforces a 600000 ms (10 minute) cooldown per contact, and entries are written
     * only after PendingIntent.send succeeds.
     */
    public final LinkedHashMap<String, Long> lastAutoReplyTimes = new LinkedHashMap<>();

    /**
     * The service's context is whatever AnimUtils.wrapContext returns for the base, so the
     * getSharedPreferences calls and VipContacts lookups that receive this service run against the
     * wrapped context.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(AnimUtils.wrapContext(newBase));
    }

    /**
     * Installs two CallActionCallback instances, tagged 0 and 1, on the BikeBleManager singleton.
     * Because the manager is shared, a later listener instance replaces the callbacks installed by
     * an earlier one.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        BikeBleManager manager = BikeBleManager.Companion.getInstance(this);
        manager.onCallAcceptedCallback = new CallActionCallback(this, 0);
        manager.onCallRejected = new CallActionCallback(this, 1);
    }

    /**
     * Removing the pending clear task keeps it from running on the main looper after the service
     * is gone. It is the only delayed work this class posts.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (pendingClearTask != null) {
            handler.removeCallbacks(pendingClearTask);
            pendingClearTask = null;
        }
    }

    /**
     * Publishes true to AppLog.listenerConnected so observers of that value see that the system
     * has bound the listener.
     */
    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
        AppLog.listenerConnected.setValue(Boolean.TRUE);
        AppLog.log("I", "NavNotificationListener", "NotificationListener conectado y activo con el sistema Android");
    }

    /**
     * The listener is marked disconnected first, then a rebind is requested for this class's
     * ComponentName. Any exception from requestRebind is logged and swallowed, so the callback
     * always returns normally.
     */
    @Override
    public final void onListenerDisconnected() {
        super.onListenerDisconnected();
        AppLog.listenerConnected.setValue(Boolean.FALSE);
        AppLog.log("W", "NavNotificationListener", "NotificationListener desconectado por el sistema Android. Solicitando rebind...");
        try {
            NotificationListenerService.requestRebind(new ComponentName(this, GoogleMapsNotificationListener.class));
            AppLog.log("I", "NavNotificationListener", "requestRebind solicitado para GoogleMapsNotificationListener");
        } catch (Exception e) {
            AppLog.error("NavNotificationListener", "Error en requestRebind", e);
        }
    }

    /**
     * Routing order: an audit log for messenger or call notifications, then Google Maps (which
     * returns), then for other packages either cellular call handling or SMS handling, and for
     * WhatsApp, WhatsApp Business and Telegram a single chain that tries, in order, sync
     * filtering, missed call, active call, incoming call and finally message alert with optional
     * auto-reply.
     */
    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        String title;
        String text;

        // A null notification or package name ends processing at once. Later steps call equals and
        // contains on the package name and would throw otherwise.
        if (sbn == null) return;
        String targetPackage = sbn.getPackageName();
        if (targetPackage == null) return;

        Notification notification = sbn.getNotification();
        Bundle extras = notification != null ? notification.extras : null;

        CharSequence charSequence;
        if (extras == null || (charSequence = extras.getCharSequence("android.title")) == null) {
            charSequence = "";
        }
        // title and text feed only the audit log below. Each branch re-reads the extras it needs,
        // including fields such as subText and bigText that these two do not cover.
        title = StringsKt.trim(charSequence.toString()).toString();

        CharSequence charSequence2;
        if (extras == null || (charSequence2 = extras.getCharSequence("android.text")) == null) {
            charSequence2 = "";
        }
        text = StringsKt.trim(charSequence2.toString()).toString();

        if (targetPackage.equals("com.whatsapp") || targetPackage.equals("com.whatsapp.w4b") || targetPackage.equals("org.telegram.messenger") || isCallNotification(sbn)) {
            Notification notification2 = sbn.getNotification();
            int flags = notification2 != null ? notification2.flags : 0;
            // 512 is Notification.FLAG_GROUP_SUMMARY. It is logged here and later used to drop
            // summary notifications before message parsing.
            boolean isGroupSummary = (flags & 512) != 0;
            Notification notification3 = sbn.getNotification();
            Notification.Action[] actions2;
            int actionsCount = (notification3 != null && (actions2 = notification3.actions) != null) ? actions2.length : 0;
            Notification notification4 = sbn.getNotification();
            AppLog.log("I", "WhatsAppAudit", "Notificación detectada: Pkg=" + targetPackage + ", Titulo='" + title + "', Texto='" + text + "', Cat=" + (notification4 != null ? notification4.category : null) + ", Flags=" + flags + " (isGroupSummary=" + isGroupSummary + "), Actions=" + actionsCount);
        }

        // Returning here means Maps notifications never reach the call or message logic, even if
        // Maps text happened to contain call words.
        if (targetPackage.equals("com.google.android.apps.maps")) {
            handleGoogleMapsNotification(sbn);
            return;
        }

        // INCOMING_CALL is the state written for ringing calls on both the cellular and the
        // WhatsApp paths.
        CallState callState = CallState.INCOMING_CALL;
        // Packages other than the three messengers are tested for calls first. A dialer package
        // whose name also contains "messaging" or "sms" is therefore handled as a call and never
        // reaches the SMS branch.
        if (!targetPackage.equals("com.whatsapp") && !targetPackage.equals("com.whatsapp.w4b") && !targetPackage.equals("org.telegram.messenger")) {
            if (isCallNotification(sbn)) {
                if (notification != null) {
                    Bundle extras2 = notification.extras;
                    if (extras2 != null) {
                        // Bundle.getString returns null when the stored value is not a String, for
                        // example a styled CharSequence. The lookup therefore tries
                        // "android.title", then "android.title.big", then the CharSequence form of
                        // "android.title", ending at "" when all three are missing.
                        String rawCallerName = extras2.getString("android.title");
                        if (rawCallerName == null) {
                            rawCallerName = extras2.getString("android.title.big");
                            if (rawCallerName == null) {
                                CharSequence titleSequence = extras2.getCharSequence("android.title");
                                rawCallerName = titleSequence != null ? titleSequence.toString() : null;
                                if (rawCallerName == null) {
                                    rawCallerName = "";
                                }
                            }
                        }
                        String rawCallerName2 = StringsKt.trim(rawCallerName).toString();

                        CharSequence charSequence6 = extras2.getCharSequence("android.text");
                        if (charSequence6 == null) {
                            charSequence6 = "";
                        }
                        String detectedCaller = StringsKt.trim(charSequence6.toString()).toString();

                        // Title and text are joined and lowercased with Locale.ROOT so the
                        // case-sensitive contains checks below match either field. For example,
                        // "Ana" with "Llamada perdida" becomes "ana llamada perdida".
                        String completeStr1 = rawCallerName2 + " " + detectedCaller;
                        Locale locale = Locale.ROOT;
                        String normalizedStr1 = completeStr1.toLowerCase(locale);

                        // A call counts as missed if either field contains "perdida" or "missed",
                        // or if the category is "missed_call". Any other call notification with a
                        // non-empty title is treated as incoming.
                        boolean isMissed = StringsKt.contains(normalizedStr1, "perdida", false) ||
                                StringsKt.contains(normalizedStr1, "missed", false) ||
                                Objects.equals(notification.category, "missed_call");

                        BikeBleManager helperInstance = BikeBleManager.Companion.getInstance(this);
                        // elapsedRealtime is monotonic, so the 2500 ms window below is unaffected
                        // by changes to the wall clock.
                        long currentTime = SystemClock.elapsedRealtime();

                        if (isMissed) {
                            // The cellular path passes empty strings for the secondary text and
                            // conversation title, so only the title and text can supply a name.
                            // "Llamada celular" is used both as the resolver's fallback and as the
                            // orDefault default.
                            String resolvedMissedCaller = ApiConstants2.orDefault(resolveMissedCallerName(rawCallerName2, detectedCaller, "", "", "Llamada celular"), "Llamada celular");
                            if (currentTime - lastMissedCallTime > 2500L || !Objects.equals(lastMissedCaller, resolvedMissedCaller)) {
                                lastMissedCallTime = currentTime;
                                lastMissedCaller = resolvedMissedCaller;
                                AppLog.log("I", "NavNotificationListener", "Llamada celular perdida de: " + resolvedMissedCaller + " -> Enviando trama Missed Call");
                                BikeBleManager.sendMissedCall(helperInstance, resolvedMissedCaller);
                            }
                            // A missed call always ends the tracked call, even when the frame
                            // itself was suppressed as a duplicate.
                            callInProgress = false;
                        } else if (rawCallerName2.length() > 0) {
                            String finalCallerName = ApiConstants2.orDefault(rawCallerName2, "Llamada entrante");
                            callInProgress = true;
                            callerName = finalCallerName;
                            helperInstance.isWhatsAppCall = false;
                            // Cellular calls always pass false for isOngoing, so a single
                            // unlabelled button becomes the hang-up action only when the manager
                            // is already in ACTIVE_CALL.
                            extractCallActions(notification, false);
                            helperInstance.startButtonPolling();
                            BikerMediaFocusManager.getInstance(this).onCallStarted();

                            // A status frame is sent only when the manager is not in ACTIVE_CALL
                            // and either the state or the caller name differs. Repeated updates of
                            // the same ringing notification do not resend it, and an answered call
                            // is not pushed back to INCOMING_CALL. Intent extraction, polling and
                            // media focus still run on every update.
                            if (helperInstance.callState != CallState.ACTIVE_CALL && (helperInstance.callState != callState || !Objects.equals(helperInstance.callerName, finalCallerName))) {
                                AppLog.log("I", "NavNotificationListener", "Llamada celular entrante detectada en notificación: ".concat(finalCallerName));
                                helperInstance.setCallState(callState);
                                helperInstance.callerName = finalCallerName;
                                helperInstance.sendStatusFrame();
                            }
                        }
                    }
                }
            } else if (targetPackage.equals("com.google.android.apps.messaging") || StringsKt.contains(targetPackage, "mms", false) || StringsKt.contains(targetPackage, "sms", false) || StringsKt.contains(targetPackage, "messaging", false)) {
                if (notification != null) {
                    Bundle extras4 = notification.extras;
                    if (extras4 != null) {
                        CharSequence smsTitle = extras4.getCharSequence("android.title");
                        String smsTitleStr = StringsKt.trim((smsTitle == null ? "" : smsTitle).toString()).toString();

                        CharSequence smsText = extras4.getCharSequence("android.text");
                        if (smsText == null) smsText = "";
                        String smsTextStr = StringsKt.trim(smsText.toString()).toString();

                        CharSequence smsBigText = extras4.getCharSequence("android.bigText");
                        if (smsBigText == null) smsBigText = "";
                        String smsBigTextStr = StringsKt.trim(smsBigText.toString()).toString();

                        // Title, text and bigText are combined so that carrier notices spread
                        // across fields still match the lowercase phrases below.
                        String completeStr4 = smsTitleStr + " " + smsTextStr + " " + smsBigTextStr;
                        String normalizedStr4 = completeStr4.toLowerCase(Locale.ROOT);

                        // These phrases identify carrier SMS messages that announce a missed call.
                        // They are only logged, so such an SMS neither raises an SMS alert nor
                        // sends a missed-call frame. Accented and unaccented spellings are listed
                        // separately because the comparison does not fold accents.
                        if (StringsKt.contains(normalizedStr4, "recibiste una llamada", false) ||
                                StringsKt.contains(normalizedStr4, "recibiste 1 llamada", false) ||
                                StringsKt.contains(normalizedStr4, "recibiste llamadas", false) ||
                                StringsKt.contains(normalizedStr4, "te llamo el numero", false) ||
                                StringsKt.contains(normalizedStr4, "te llamó el número", false) ||
                                StringsKt.contains(normalizedStr4, "te llamo el", false) ||
                                StringsKt.contains(normalizedStr4, "te llamó el", false) ||
                                StringsKt.contains(normalizedStr4, "llamada perdida del", false) ||
                                StringsKt.contains(normalizedStr4, "llamada perdida de", false) ||
                                StringsKt.contains(normalizedStr4, "perdiste una llamada", false) ||
                                StringsKt.contains(normalizedStr4, "aviso de llamada", false) ||
                                StringsKt.contains(normalizedStr4, "tienes una llamada perdida", false) ||
                                StringsKt.contains(normalizedStr4, "tienes llamadas perdidas", false) ||
                                StringsKt.contains(normalizedStr4, "you have a missed call", false) ||
                                StringsKt.contains(normalizedStr4, "missed call from", false)) {
                            AppLog.debug("NavNotificationListener", "SMS de operadora por llamada perdida ignorado: '" + smsTitleStr + "' / '" + smsTextStr + "'");
                        } else if (!StringsKt.isBlank(smsTitleStr) && VipContacts.isVip(this, smsTitleStr)) {
                            String finalSmsSender = ApiConstants2.orDefault(smsTitleStr, "SMS");
                            long smsTime = SystemClock.elapsedRealtime();
                            // For example, an alert for "Ana" at 5000 ms blocks another for "Ana"
                            // until 6800 ms, while an SMS from "Luis" at 5500 ms still alerts
                            // because the sender differs.
                            if (smsTime - lastSmsTime > 1800L || !Objects.equals(lastSmsSender, finalSmsSender)) {
                                lastSmsTime = smsTime;
                                lastSmsSender = finalSmsSender;
                                BikeBleManager.Companion.getInstance(this).sendAlert(AlertType.SMS, finalSmsSender);
                                AppLog.log("I", "NavNotificationListener", "SMS de contacto detectado: '" + finalSmsSender + "' -> Alerta enviada");
                            }
                        }
                    }
                }
            }
        } else if (notification != null) {
            Bundle extras5 = notification.extras;
            if (extras5 != null) {
                CharSequence watTitle = extras5.getCharSequence("android.title");
                String watTitleStr = StringsKt.trim((watTitle == null ? "" : watTitle).toString()).toString();

                CharSequence watText = extras5.getCharSequence("android.text");
                if (watText == null) watText = "";
                String watTextStr = StringsKt.trim(watText.toString()).toString();

                CharSequence watSubText = extras5.getCharSequence("android.subText");
                if (watSubText == null) watSubText = "";
                String watSubTextStr = StringsKt.trim(watSubText.toString()).toString();

                CharSequence watBigText = extras5.getCharSequence("android.bigText");
                if (watBigText == null) watBigText = "";
                String watBigTextStr = StringsKt.trim(watBigText.toString()).toString();

                CharSequence watConvTitle = extras5.getCharSequence("android.conversationTitle");
                if (watConvTitle == null) watConvTitle = "";
                String watConvTitleStr = StringsKt.trim(watConvTitle.toString()).toString();

                // The five fields are joined with spaces and lowercased so each phrase test below
                // looks at all visible text at once.
                String completeStr1 = watTitleStr + " " + watTextStr + " " + watSubTextStr + " " + watBigTextStr + " " + watConvTitleStr;
                String normalizedStr5 = completeStr1.toLowerCase(Locale.ROOT);

                // Bit 2 is Notification.FLAG_ONGOING_EVENT. The same bit decides below whether a
                // WhatsApp call can be treated as already in progress.
                AppLog.log("I", "WhatsAppAudit", "handleWhatsAppOrVoip iniciado: title='" + watTitleStr + "', text='" + watTextStr + "', cat=" + notification.category + ", isOngoingFlag=" + ((notification.flags & 2) != 0));

                // These case-insensitive checks drop WhatsApp's own service and sync notifications
                // before any call or message logic. hasActiveVipUnreadNotifications applies the
                // same list, so the two must change together.
                if (StringsKt.contains(watTitleStr, "WhatsApp Web", true) || StringsKt.contains(watTitleStr, "Copia de seguridad", true) ||
                        StringsKt.contains(watTitleStr, "Buscando nuevos mensajes", true) || StringsKt.contains(watTitleStr, "Revisando nuevas llamadas", true) ||
                        StringsKt.contains(watTitleStr, "Comprobando si hay mensajes", true) || StringsKt.contains(watTextStr, "Revisando nuevas llamadas", true) ||
                        StringsKt.contains(watTextStr, "Buscando nuevos mensajes", true) || StringsKt.contains(watTextStr, "Comprobando", true) ||
                        StringsKt.contains(watTitleStr, "ejecutando en segundo plano", true)) {
                    AppLog.debug("WhatsAppAudit", "Notificación de servicio/sincronización de WhatsApp ignorada: '" + watTitleStr + "'");
                    return;
                }

                BikeBleManager wppManager = BikeBleManager.Companion.getInstance(this);
                long currentTime = SystemClock.elapsedRealtime();

                // Missed-call phrases are checked before any active or incoming test, so a
                // notification that says both "llamada de voz" and "perdida" is reported as
                // missed.
                boolean isMissedCall = StringsKt.contains(normalizedStr5, "llamada perdida", false) ||
                        StringsKt.contains(normalizedStr5, "missed call", false) ||
                        StringsKt.contains(normalizedStr5, "perdiste una llamada", false) ||
                        StringsKt.contains(normalizedStr5, "llamada de voz perdida", false) ||
                        StringsKt.contains(normalizedStr5, "llamada de video perdida", false) ||
                        StringsKt.contains(normalizedStr5, "llamadas perdidas", false) ||
                        Objects.equals(notification.category, "missed_call");

                if (isMissedCall) {
                    // All four text fields feed the name resolver, with "Contacto WhatsApp" as its
                    // final fallback, and orDefault then supplies "Llamada WhatsApp".
                    String missedWppCaller = ApiConstants2.orDefault(resolveMissedCallerName(watTitleStr, watTextStr, watBigTextStr, watConvTitleStr, "Contacto WhatsApp"), "Llamada WhatsApp");
                    if (currentTime - lastMissedCallTime > 2500L || !Objects.equals(lastMissedCaller, missedWppCaller)) {
                        lastMissedCallTime = currentTime;
                        lastMissedCaller = missedWppCaller;
                        AppLog.log("I", "NavNotificationListener", "Llamada perdida WhatsApp: '" + missedWppCaller + "' -> Enviando trama Missed Call");
                        BikeBleManager.sendMissedCall(wppManager, missedWppCaller);
                    }
                    callInProgress = false;
                } else {
                    // Llamada en curso: notificación persistente con texto de llamada activa o botón de colgar, que no esté sonando
                    boolean wppCallIntentActive = false;

                    // A call is treated as in progress only when the notification is ongoing and
                    // either its text has an in-call phrase or one of its action titles contains
                    // "colgar" or "finalizar". Ringing wording ("llamada entrante", "incoming",
                    // "llamando") then cancels it. For example, an ongoing "Llamada de voz en
                    // curso" with a Colgar button counts as active, while an ongoing "Llamada
                    // entrante" does not.
                    if ((notification.flags & 2) != 0) {
                        boolean hasActiveAction = StringsKt.contains(normalizedStr5, "en curso", false) ||
                                StringsKt.contains(normalizedStr5, "ongoing", false) ||
                                StringsKt.contains(normalizedStr5, "llamada de voz", false) ||
                                StringsKt.contains(normalizedStr5, "llamada de video", false);

                        if (!hasActiveAction && notification.actions != null) {
                            for (Notification.Action wappAction : notification.actions) {
                                boolean hangUpTitle = (wappAction.title != null && StringsKt.contains(wappAction.title.toString(), "colgar", true)) ||
                                        (wappAction.title != null && StringsKt.contains(wappAction.title.toString(), "finalizar", true));
                                if (hangUpTitle) {
                                    hasActiveAction = true;
                                    break;
                                }
                            }
                        }

                        if (hasActiveAction) {
                            wppCallIntentActive = !StringsKt.contains(normalizedStr5, "llamada entrante", false) &&
                                    !StringsKt.contains(normalizedStr5, "incoming", false) &&
                                    !StringsKt.contains(normalizedStr5, "llamando", false);
                        }
                    }

                    // An incoming alert is recognised by category "call" or by ringing phrases.
                    // "llamada de" counts only when "mensaje" is absent, so "Mensaje de voz:
                    // llamada de..." style text stays a message. An active call never counts as an
                    // incoming alert.
                    boolean isWppCallAlert = !wppCallIntentActive &&
                            (Objects.equals(notification.category, "call") ||
                                    StringsKt.contains(normalizedStr5, "llamada entrante", false) ||
                                    StringsKt.contains(normalizedStr5, "incoming call", false) ||
                                    StringsKt.contains(normalizedStr5, "llamando...", false) ||
                                    (StringsKt.contains(normalizedStr5, "llamada de", false) && !StringsKt.contains(normalizedStr5, "mensaje", false)));

                    if (wppCallIntentActive) {
                        // Even when the state is unchanged, the actions are re-extracted with
                        // isOngoing true and button polling restarts. The early return below only
                        // skips the status frame.
                        String activeCallerName = ApiConstants2.orDefault(resolveCallerName(watTitleStr, watTextStr, watConvTitleStr), "Llamada WhatsApp");
                        callInProgress = true;
                        callNotificationKey = sbn.getKey();
                        callerName = activeCallerName;
                        wppManager.isWhatsAppCall = true;
                        extractCallActions(notification, true);
                        wppManager.startButtonPolling();
                        BikerMediaFocusManager.getInstance(this).onCallStarted();

                        // An unchanged ACTIVE_CALL for the same caller returns without a new
                        // frame, which keeps repeated in-call notification updates from flooding
                        // the bike.
                        if (wppManager.callState == CallState.ACTIVE_CALL && Objects.equals(wppManager.callerName, activeCallerName)) {
                            return;
                        }
                        AppLog.log("I", "NavNotificationListener", "Llamada WhatsApp activa / en curso: '" + activeCallerName + "'");
                        wppManager.setCallState(CallState.ACTIVE_CALL);
                        wppManager.callerName = activeCallerName;
                        wppManager.sendStatusFrame();
                        return;
                    }

                    if (isWppCallAlert) {
                        String incomingCallerName = ApiConstants2.orDefault(resolveCallerName(watTitleStr, watTextStr, watConvTitleStr), "Llamada WhatsApp");
                        // If the resolved name is empty, the notification falls through to message
                        // handling instead of starting a call.
                        if (incomingCallerName.length() > 0) {
                            callInProgress = true;
                            callNotificationKey = sbn.getKey();
                            callerName = incomingCallerName;
                            wppManager.isWhatsAppCall = true;
                            extractCallActions(notification, false);
                            wppManager.startButtonPolling();
                            BikerMediaFocusManager.getInstance(this).onCallStarted();

                            // The same ringing notification reposted for the same caller returns
                            // without a second frame.
                            if (wppManager.callState == callState && Objects.equals(wppManager.callerName, incomingCallerName)) {
                                return;
                            }
                            AppLog.log("I", "NavNotificationListener", "Llamada WhatsApp entrante de: '" + incomingCallerName + "'");
                            wppManager.setCallState(callState);
                            wppManager.callerName = incomingCallerName;
                            wppManager.sendStatusFrame();
                            return;
                        }
                    }

                    // Summary notifications are dropped only here, after the call tests, so a call
                    // reported through a summary is still recognised above.
                    if ((notification.flags & 512) != 0) {
                        AppLog.debug("WhatsAppAudit", "Notificación descartada para mensajes de texto por ser FLAG_GROUP_SUMMARY");
                        return;
                    }

                    // An empty result from resolveSenderName means the notification is a generic
                    // summary with no sender, and nothing further happens.
                    String messageSender = resolveSenderName(extras5, watTitleStr, watTextStr, watSubTextStr, watBigTextStr, watConvTitleStr);
                    if (!StringsKt.isBlank(messageSender)) {
                        if (VipContacts.isVip(this, messageSender)) {
                            // parseMessageInfo may return a different sender from the
                            // MessagingStyle person, so the VIP check uses the resolved
                            // notification sender and the alert uses the parsed one.
                            MessageInfo info = parseMessageInfo(sbn, messageSender);
                            String resolvedSender = info.sender;
                            String resolvedMessage = info.text;

                            // A newest message written by the user means the chat was answered
                            // from the phone. The bike's message icon is cleared when its unread
                            // count is positive and no other VIP unread notification remains.
                            // Passing null excludes nothing, but this notification itself is
                            // skipped by that scan because it parses as from-self.
                            if (info.isFromSelf) {
                                AppLog.debug("NavNotificationListener", "Mensaje de WhatsApp ignorado: Enviado por el propio usuario");
                                if (wppManager.unreadCount > 0 && !hasActiveVipUnreadNotifications(null)) {
                                    wppManager.clearAlert();
                                    AppLog.log("I", "NavNotificationListener", "Usuario abrió/respondió en el chat -> Icono de mensaje apagado en la moto");
                                }
                                return;
                            }

                            Locale locale = Locale.ROOT;
                            String normalizedKey = resolvedSender.toLowerCase(locale);
                            // parseMessageInfo can return 0 when neither the message nor the
                            // notification has a time, so the post time stands in. For example,
                            // sender "Ana", time 5000 and text "hola" give the key
                            // "ana|5000|hola".
                            long timestamp = info.timestamp > 0 ? info.timestamp : sbn.getPostTime();
                            String stableKey = normalizedKey + "|" + timestamp + "|" + resolvedMessage;

                            LinkedHashMap<String, String> cache = processedKeys;
                            // Only the last key stored for each sender is compared, so an exact
                            // repeat of the newest message is ignored. A different message
                            // followed by a return to an older one would not be caught here.
                            if (Objects.equals(cache.get(normalizedKey), stableKey)) {
                                AppLog.debug("NavNotificationListener", "Notificación WhatsApp ignorada: Mensaje ya procesado anteriormente (key='" + stableKey + "')");
                                return;
                            }

                            // Message timestamps are wall-clock milliseconds, so the age uses
                            // System.currentTimeMillis rather than elapsedRealtime. A message 100
                            // s old gives 100000 ms, which exceeds 90000, so it is recorded as
                            // processed without an alert; a later repost is then caught by the
                            // duplicate check.
                            long age = System.currentTimeMillis() - timestamp;
                            if (age > 90000L) {
                                AppLog.debug("NavNotificationListener", "Notificación WhatsApp ignorada: Mensaje antiguo (edad=" + (age / 1000L) + "s, key='" + stableKey + "')");
                                cache.put(normalizedKey, stableKey);
                                return;
                            }
                            cache.put(normalizedKey, stableKey);

                            Notification wppNotif = sbn.getNotification();
                            CharSequence wppTicker = wppNotif != null ? wppNotif.tickerText : null;
                            // Reactions are detected after the key is stored, so a reaction is
                            // also remembered as processed and never alerts on a repost.
                            boolean isReaction = AppUtils.isReactionMessage(resolvedMessage, watTextStr, watBigTextStr, wppTicker != null ? wppTicker.toString() : null);

                            String formattedSender = ApiConstants2.orDefault(resolvedSender, "WhatsApp");

                            if (isReaction) {
                                AppLog.debug("NavNotificationListener", "Reacción WhatsApp ignorada (sin alerta en tacómetro ni auto-respuesta) de '" + formattedSender + "': '" + resolvedMessage + "'");
                                return;
                            }

                            // currentTime was read when WhatsApp handling started, and the key
                            // pairs sender with text, so two different messages from one contact
                            // inside 1800 ms both alert while an identical repost does not.
                            String completeAlertKey = formattedSender + "|" + resolvedMessage;
                            if (currentTime - lastSmsTime > 1800L || !Objects.equals(lastSmsSender, completeAlertKey)) {
                                lastSmsTime = currentTime;
                                lastSmsSender = completeAlertKey;
                                AppLog.log("I", "NavNotificationListener", "Mensaje WhatsApp de: '" + formattedSender + "' -> Enviando alerta a cluster de la moto.");
                                wppManager.sendAlert(AlertType.WAPP, formattedSender);
                            }

                            // Automatic replies go only to one-to-one chats, but the tachometer
                            // alert above is sent for group messages too.
                            if (!info.isGroup) {
                                // Mode 0 is Context.MODE_PRIVATE. The auto-reply flag defaults to
                                // false, so nothing is sent until it has been enabled in
                                // "vip_contacts_prefs".
                                SharedPreferences prefs = getSharedPreferences("vip_contacts_prefs", 0);
                                boolean isAutoReplyEnabled = prefs.getBoolean("vip_auto_reply_enabled", false);
                                if (isAutoReplyEnabled) {

                                    // This second reaction test looks at the raw extras
                                    // CharSequences, passing title, text, bigText and ticker in
                                    // that order, rather than the parsed message text, and returns
                                    // before any reply is attempted.
                                    boolean isNotificationReaction = AppUtils.isReactionMessage(extras5 != null ? extras5.getCharSequence("android.title") : null,
                                            extras5 != null ? extras5.getCharSequence("android.text") : null,
                                            extras5 != null ? extras5.getCharSequence("android.bigText") : null,
                                            notification.tickerText);

                                    if (isNotificationReaction) {
                                        AppLog.debug("NavNotificationListener", "Auto-respuesta a '" + formattedSender + "' omitida: La notificación es una reacción");
                                        return;
                                    }

                                    BikeBleManager manager = BikeBleManager.Companion.getInstance(this);
                                    Object currentConnState = manager.publicConnectionState.getValue();
                                    // The connection state is compared with the exact string
                                    // "Conectado"; any other value, including null, skips the
                                    // reply.
                                    boolean isConnected = Objects.equals(currentConnState, "Conectado");
                                    if (!isConnected) {
                                        AppLog.debug("NavNotificationListener", "Auto-respuesta omitida: Moto no conectada por Bluetooth (estado='" + manager.publicConnectionState.getValue() + "')");
                                        return;
                                    }

                                    // A missing preference falls back to the built-in Spanish
                                    // text. A stored value that trims to empty disables replies
                                    // without logging.
                                    String autoReplyMsg = prefs.getString("vip_auto_reply_message", null);
                                    if (autoReplyMsg == null) {
                                        autoReplyMsg = "Estoy manejando, si es urgente llamame porfa";
                                    }
                                    String defaultMsg = StringsKt.trim(autoReplyMsg).toString();
                                    if (defaultMsg.length() == 0) {
                                        return;
                                    }

                                    // The footer is appended after two newlines, so a stored
                                    // message "Voy manejando" is sent as that text followed by a
                                    // blank line and the italic-bold automatic-message note.
                                    String hiddenAiFooter = "\n\n_*Este mensaje se envio de manera automática.*_";
                                    String finalAutoReplyText = defaultMsg.concat(hiddenAiFooter);

                                    long currentTime2 = SystemClock.elapsedRealtime();
                                    Locale rootLocale = Locale.ROOT;
                                    String contactSenderNormalized = formattedSender.toLowerCase(rootLocale);
                                    long lastSentTime = 0;
                                    Long cachedTime = lastAutoReplyTimes.get(contactSenderNormalized);
                                    if (cachedTime != null) {
                                        lastSentTime = cachedTime.longValue();
                                    }

                                    // The cooldown is keyed by the lowercase formatted sender. For
                                    // example, a reply sent 120000 ms ago leaves (600000 − 120000)
                                    // / 1000 = 480 s, which is logged before returning.
                                    if (cachedTime != null && currentTime2 - lastSentTime < 600000L) {
                                        long remainingTime = (600000L - (currentTime2 - lastSentTime)) / 1000L;
                                        AppLog.debug("NavNotificationListener", "Auto-respuesta a '" + formattedSender + "' omitida por cooldown (" + remainingTime + "s restantes)");
                                        return;
                                    }

                                    // Se prefiere la acción "responder"/"reply"; si no existe, cualquiera con RemoteInput
                                    Notification.Action[] actionsArray = notification.actions;
                                    ReplyAction selectedAction = null;
                                    // The first pass takes the first action whose lowercase title
                                    // contains "responder" or "reply" and that has both
                                    // RemoteInputs and an intent. The second pass, used only if
                                    // the first finds nothing, takes the first action with
                                    // RemoteInputs and an intent whatever its title.
                                    if (actionsArray != null) {
                                        boolean containsReply = false;
                                        for (Notification.Action action : actionsArray) {
                                            RemoteInput[] inputs = action.getRemoteInputs();
                                            if (inputs != null && inputs.length != 0 && action.actionIntent != null) {
                                                String titleStr = "";
                                                CharSequence actionTitle = action.title;
                                                if (actionTitle != null) {
                                                    titleStr = actionTitle.toString().toLowerCase(Locale.ROOT);
                                                }
                                                if (StringsKt.contains(titleStr, "responder", false) || StringsKt.contains(titleStr, "reply", false)) {
                                                    selectedAction = new ReplyAction((PendingIntent) Objects.requireNonNull(action.actionIntent), inputs);
                                                    containsReply = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!containsReply) {
                                            for (Notification.Action action : actionsArray) {
                                                RemoteInput[] inputs = action.getRemoteInputs();
                                                if (inputs != null && inputs.length != 0) {
                                                    PendingIntent intent = action.actionIntent;
                                                    if (intent != null) {
                                                        selectedAction = new ReplyAction(intent, inputs);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (selectedAction == null) {
                                        AppLog.log("W", "NavNotificationListener", "No se encontró acción con RemoteInput para auto-responder a WhatsApp de '" + formattedSender + "'");
                                        return;
                                    }

                                    try {
                                        RemoteInput[] finalActionsArray = selectedAction.remoteInputs;
                                        Intent resultIntent = new Intent();
                                        Bundle matchedData = new Bundle();
                                        // Every RemoteInput of the chosen action gets the same
                                        // reply text under its own result key. addResultsToIntent
                                        // then packs them into the fill-in intent that
                                        // PendingIntent.send merges into the target.
                                        for (RemoteInput inputAction : finalActionsArray) {
                                            matchedData.putCharSequence(inputAction.getResultKey(), finalAutoReplyText);
                                        }
                                        RemoteInput.addResultsToIntent(finalActionsArray, resultIntent, matchedData);

                                        android.os.Bundle bgActivityOptions = null;
                                        // On API 34 and later the options ask, through reflection,
                                        // for background activity start mode 1, which is
                                        // ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED.
                                        // If the reflective call fails, the basic options bundle
                                        // is still passed without that mode.
                                        if (android.os.Build.VERSION.SDK_INT >= 34) {
                                            android.app.ActivityOptions options = android.app.ActivityOptions.makeBasic();
                                            try {
                                                java.lang.reflect.Method setMethod = android.app.ActivityOptions.class.getMethod("setPendingIntentBackgroundActivityStartMode", int.class);
                                                setMethod.invoke(options, 1);
                                            } catch (Exception e) {}
                                            bgActivityOptions = options.toBundle();
                                        }

                                        // The cooldown is recorded only after send returns. A
                                        // canceled PendingIntent or any other exception leaves
                                        // lastAutoReplyTimes untouched, so the next message from
                                        // the same contact tries again.
                                        selectedAction.intent.send(this, 0, resultIntent, null, null, null, bgActivityOptions);

                                        lastAutoReplyTimes.put(contactSenderNormalized, currentTime2);

                                        AppLog.log("I", "NavNotificationListener", "Respuesta automática enviada con éxito a '" + formattedSender + "': \"" + finalAutoReplyText + "\"");
                                    } catch (Exception e) {
                                        AppLog.error("NavNotificationListener", "Error enviando respuesta automática a '" + formattedSender + "'", e);
                                    }
                                }
                            } else {
                                AppLog.debug("NavNotificationListener", "Auto-respuesta WhatsApp omitida: Es una conversación grupal");
                            }
                        } else {
                            AppLog.log("W", "NavNotificationListener", "Mensaje WhatsApp ignorado (no está en la lista VIP): '" + messageSender + "'");
                        }
                    }
                }
            }
        }
    }

    /**
     * Removal handling runs four independent stages for the same notification: Maps clearing,
     * message-icon clearing, call ending and missed-call clearing. Several stages can act on one
     * removal, and only the Maps native-navigation guard returns early.
     */
    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null) return;
        String targetPackage = sbn.getPackageName();
        if (targetPackage == null) return;

        BikeBleManager manager = BikeBleManager.Companion.getInstance(this);

        if (targetPackage.equals("com.google.android.apps.maps")) {
            BikerBleService service = BikerBleService.instance;
            // While native navigation is active and not recalculating, removals from Google Maps
            // are ignored so they cannot clear native guidance. This mirrors the same guard on the
            // posting side.
            if (service != null && service.isNativeNavigating && !service.isRecalculating) {
                AppLog.debug("NavNotificationListener", "onNotificationRemoved de Google Maps ignorado: Navegación nativa activa");
                return;
            }
            // A removal is ignored while any ongoing Maps notification is still active, which
            // covers Maps replacing one navigation notification with another. Otherwise the clear
            // task is rescheduled for 4000 ms, giving Maps time to post again before navigation is
            // cleared.
            if (service != null && service.isGoogleMapsNavigating) {
                boolean hasOngoingMapsNotif = false;
                try {
                    // A failure while listing active notifications is swallowed, leaving
                    // hasOngoingMapsNotif false, so the clear task is still scheduled.
                    StatusBarNotification[] activeNotifications = getActiveNotifications();
                    if (activeNotifications != null) {
                        for (StatusBarNotification activeSbn : activeNotifications) {
                            if (Objects.equals(activeSbn.getPackageName(), "com.google.android.apps.maps") &&
                                    (activeSbn.getNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                                hasOngoingMapsNotif = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Ignorar
                }

                if (hasOngoingMapsNotif) {
                    AppLog.debug("NavNotificationListener", "onNotificationRemoved de Google Maps ignorado: Notificación de navegación sigue activa");
                    return;
                }
                if (pendingClearTask != null) {
                    handler.removeCallbacks(pendingClearTask);
                }
                pendingClearTask = new SwitchRunnable(this, 18);
                handler.postDelayed(pendingClearTask, 4000L);
            }
        }

        // Excluding the removed notification's own key matters because the system may still list
        // it while this callback runs. The bike's message icon is cleared only when no other VIP
        // one-to-one unread message remains.
        if (targetPackage.equals("com.whatsapp") || targetPackage.equals("com.whatsapp.w4b") || targetPackage.equals("org.telegram.messenger") ||
                targetPackage.equals("com.google.android.apps.messaging") || StringsKt.contains(targetPackage, "sms", false) || StringsKt.contains(targetPackage, "messaging", false)) {
            boolean hasActiveVip = hasActiveVipUnreadNotifications(sbn.getKey());
            if (!hasActiveVip) {
                manager.clearAlert();
                AppLog.log("I", "NavNotificationListener", "Notificación VIP leída/descartada en celular -> Icono de mensaje apagado en la moto");
            } else {
                AppLog.debug("NavNotificationListener", "Aún quedan otros mensajes VIP no leídos en la barra de estado");
            }
        }

        if ((targetPackage.equals("com.whatsapp") || targetPackage.equals("com.whatsapp.w4b") || targetPackage.equals("org.telegram.messenger") || isCallNotification(sbn))) {
            // During a tracked call, removing the WhatsApp or Telegram notification that last
            // reported it runs the call-end logic below.
            boolean isCallNotif = isCallNotification(sbn) || Objects.equals(sbn.getNotification() != null ? sbn.getNotification().category : null, "call") || (callInProgress && Objects.equals(sbn.getKey(), callNotificationKey));
            if (isCallNotif) {
                manager.updateButtonPollState();
                BikerMediaFocusManager.getInstance(this).onCallEnded();

                // Removing a call notification while the tracked call is still INCOMING_CALL means
                // it stopped ringing without being answered, so a missed-call frame is sent. A
                // tracked call in any other state is ended with NO_CALL. When no call was tracked,
                // only the intents and flags are reset.
                if (!callInProgress || manager.callState != CallState.INCOMING_CALL) {
                    if (callInProgress) {
                        manager.setCallState(CallState.NO_CALL);
                        manager.callerName = "";
                        manager.sendStatusFrame();
                    }
                } else {
                    long currentTime = SystemClock.elapsedRealtime();
                    String whatsappCallerName = ApiConstants2.orDefault(callerName, "Llamada");
                    // No 2500 ms check applies on this path, but recording the time and name here
                    // lets the posting side suppress a missed-call notification for the same
                    // caller that arrives within 2500 ms.
                    lastMissedCallTime = currentTime;
                    lastMissedCaller = whatsappCallerName;
                    AppLog.log("I", "NavNotificationListener", "Llamada perdida/rechazada detectada al finalizar timbrado: '" + whatsappCallerName + "'");
                    BikeBleManager.sendMissedCall(manager, whatsappCallerName);
                }
                callInProgress = false;
                manager.isWhatsAppCall = false;
                acceptIntent = null;
                rejectIntent = null;
            }
        }

        // This stage also runs for every messenger removal, not only missed calls. It clears the
        // bike's missed-call counter only when no other non-ongoing missed-call notification is
        // still active.
        boolean isMissedCall = isMissedCallNotification(sbn) || isCallNotification(sbn) || targetPackage.equals("com.whatsapp") || targetPackage.equals("com.whatsapp.w4b") || targetPackage.equals("org.telegram.messenger");
        if (isMissedCall) {
            String key = sbn.getKey();
            boolean shouldClearMissed = true;
            try {
                StatusBarNotification[] activeNotifications = getActiveNotifications();
                if (activeNotifications != null) {
                    for (StatusBarNotification active : activeNotifications) {
                        // The removed key is skipped so the notification being dismissed cannot
                        // keep its own counter alive. When the key is null nothing is skipped.
                        if (active != null && (key == null || !Objects.equals(active.getKey(), key)) && !active.isOngoing() && isMissedCallNotification(active)) {
                            shouldClearMissed = false;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.error("NavNotificationListener", "Error comprobando hasActiveMissedCallNotifications", e);
            }

            // The counter is reset only when it is positive, and the state returns to NO_CALL only
            // when it was MISSED_CALL, so an ongoing or ringing call keeps its state. A
            // zero-filled 74-byte buffer is then queued to callChar when that characteristic
            // exists, followed by a status frame.
            if (shouldClearMissed && manager.missedCallCount > 0) {
                manager.missedCallCount = 0;
                if (manager.callState == CallState.MISSED_CALL) {
                    manager.setCallState(CallState.NO_CALL);
                    manager.callerName = "";
                }
                BluetoothGattCharacteristic callChar = manager.callChar;
                if (callChar != null) {
                    manager.enqueueWrite(callChar, new byte[74]);
                }
                manager.sendStatusFrame();
                AppLog.log("I", "NavNotificationListener", "Notificación de llamada perdida leída/descartada en celular -> Icono y contador de llamada perdida apagados en la moto");
            }
        }
    }

    /**
     * Candidate sources are tried in a fixed order: title before any colon, text before a colon,
     * subText without "@", conversation title, bigText before a colon, and the last entry of
     * "android.textLines" before a colon. Candidates equal to "WhatsApp" are rejected along the
     * way. For example, title "Ana: hola" gives "Ana", and title "WhatsApp" with text "Luis: ok"
     * gives "Luis".
     */
    public static String resolveSenderName(Bundle extras, String sbnTitle, String sbnText, String sbnSubText, String sbnBigText, String conversationTitle) {
        String sender;

        // Titles such as "WhatsApp" or summary titles containing "mensajes de" are not sender
        // names and are skipped. split with limit 0 always returns at least one element, so get(0)
        // cannot fail.
        if (!StringsKt.isBlank(sbnTitle) && !sbnTitle.equalsIgnoreCase("WhatsApp") && !StringsKt.contains(sbnTitle, "mensajes de", true)) {
            sender = sbnTitle;
            if (StringsKt.contains(sender, ":", false)) {
                sender = (String) StringsKt.split(sender, new String[]{":"}, false, 0).get(0);
            }
            sender = StringsKt.trim(sender).toString();
            if (!StringsKt.isBlank(sender)) {
                return sender;
            }
        }

        if (StringsKt.contains(sbnText, ":", false)) {
            String candidate = (String) StringsKt.split(sbnText, new String[]{":"}, false, 0).get(0);
            candidate = StringsKt.trim(candidate).toString();
            if (!StringsKt.isBlank(candidate) && !candidate.equalsIgnoreCase("WhatsApp")) {
                return candidate;
            }
        }

        if (!StringsKt.isBlank(sbnSubText) && !sbnSubText.equalsIgnoreCase("WhatsApp")) {
            boolean hasAtSymbol = StringsKt.contains(sbnSubText, "@", false);
            if (!hasAtSymbol) {
                return StringsKt.trim(sbnSubText).toString();
            }
        }

        if (!StringsKt.isBlank(conversationTitle) && !conversationTitle.equalsIgnoreCase("WhatsApp")) {
            return StringsKt.trim(conversationTitle).toString();
        }

        if (StringsKt.contains(sbnBigText, ":", false)) {
            String candidate = (String) StringsKt.split(sbnBigText, new String[]{":"}, false, 0).get(0);
            candidate = StringsKt.trim(candidate).toString();
            if (!StringsKt.isBlank(candidate) && !candidate.equalsIgnoreCase("WhatsApp")) {
                return candidate;
            }
        }

        // extras must be non-null here, since only this step dereferences it. Only the last line
        // is used because the newest message is last in inbox-style text lines.
        CharSequence[] textLines = extras.getCharSequenceArray("android.textLines");
        if (textLines != null && textLines.length != 0) {
            CharSequence lastLine = textLines.length == 0 ? null : textLines[textLines.length - 1];
            String textStr = lastLine != null ? lastLine.toString() : "";
            if (StringsKt.contains(textStr, ":", false)) {
                String candidate = (String) StringsKt.split(textStr, new String[]{":"}, false, 0).get(0);
                candidate = StringsKt.trim(candidate).toString();
                if (!StringsKt.isBlank(candidate) && !candidate.equalsIgnoreCase("WhatsApp")) {
                    return candidate;
                }
            }
        }

        // A blank text, or a summary such as "3 mensajes de 2 chats", yields "" (no sender). Any
        // other text yields "WhatsApp", which hasActiveVipUnreadNotifications rejects and the
        // posting path still passes to the VIP check.
        if (StringsKt.isBlank(sbnText) || StringsKt.contains(sbnText, "mensajes de", true) || StringsKt.contains(sbnText, "chats", true)) {
            return "";
        }
        return "WhatsApp";
    }

    /**
     * Rebuilds a NotificationCompat style from the raw extras so the MessagingStyle message list
     * can be read. Only a MessagingStyle result changes the outcome; any other style leads to the
     * plain-extras fallback at the end. The tests run in order: the androidx compat template name,
     * the messaging user keys, the picture keys, bigText, textLines, callType, and finally the
     * platform "android.template" class name.
     */
    public static MessageInfo parseMessageInfo(StatusBarNotification sbn, String defaultSender) {
        Notification notification = sbn.getNotification();
        if (notification == null) {
            // Without a notification there is nothing to parse, so the caller's sender is returned
            // with empty text, time 0, not group and not from self. The caller then falls back to
            // the post time for the key.
            return new MessageInfo(defaultSender, "", 0L, false, false);
        }
        Bundle extras = notification.extras;
        NotificationCompat.Style moveSetCtor = null;

        if (extras != null) {
            String templateName = extras.getString("androidx.core.app.extra.COMPAT_TEMPLATE");
            if (templateName != null) {
                switch (templateName) {
                    case "androidx.core.app.NotificationCompat$DecoratedCustomViewStyle":
                        moveSetCtor = new NotificationCompat.DecoratedCustomViewStyle();
                        break;
                    case "androidx.core.app.NotificationCompat$BigPictureStyle":
                        moveSetCtor = new NotificationCompat.BigPictureStyle();
                        break;
                    case "androidx.core.app.NotificationCompat$CallStyle":
                        moveSetCtor = new NotificationCompat.CallStyle();
                        break;
                    case "androidx.core.app.NotificationCompat$InboxStyle":
                        moveSetCtor = new NotificationCompat.InboxStyle();
                        break;
                    case "androidx.core.app.NotificationCompat$BigTextStyle":
                        moveSetCtor = new NotificationCompat.BigTextStyle();
                        break;
                    case "androidx.core.app.NotificationCompat$MessagingStyle":
                        // Restoring a style from the extras is internal to androidx; the public
                        // extract makes the same choice and restores the messaging style. A
                        // ClassCastException while restoring gives null there, and the
                        // plain-extras fallback below is used.
                        moveSetCtor = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification);
                        break;
                    default:
                        moveSetCtor = null;
                        break;
                }
            } else {
                moveSetCtor = null;
            }
            if (moveSetCtor == null) {
                // MessagingStyle is checked before the picture, bigText and textLines keys because
                // a messaging notification can carry those keys as well, and they would otherwise
                // pick a non-messaging style.
                if (extras.containsKey("android.selfDisplayName") || extras.containsKey("android.messagingStyleUser")) {
                    moveSetCtor = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification);
                } else {
                    if (!extras.containsKey("android.picture") && !extras.containsKey("android.pictureIcon")) {
                        if (extras.containsKey("android.bigText")) {
                            moveSetCtor = new NotificationCompat.BigTextStyle();
                        } else if (extras.containsKey("android.textLines")) {
                            moveSetCtor = new NotificationCompat.InboxStyle();
                        } else if (extras.containsKey("android.callType")) {
                            moveSetCtor = new NotificationCompat.CallStyle();
                        } else {
                            String extractedTemplateName = extras.getString("android.template");
                            if (extractedTemplateName != null) {
                                if (extractedTemplateName.equals(Notification.BigPictureStyle.class.getName())) {
                                    moveSetCtor = new NotificationCompat.BigPictureStyle();
                                } else if (extractedTemplateName.equals(Notification.BigTextStyle.class.getName())) {
                                    moveSetCtor = new NotificationCompat.BigTextStyle();
                                } else if (extractedTemplateName.equals(Notification.InboxStyle.class.getName())) {
                                    moveSetCtor = new NotificationCompat.InboxStyle();
                                } else if (extractedTemplateName.equals(Notification.MessagingStyle.class.getName())) {
                                    moveSetCtor = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification);
                                } else if (extractedTemplateName.equals(Notification.DecoratedCustomViewStyle.class.getName())) {
                                    moveSetCtor = new NotificationCompat.DecoratedCustomViewStyle();
                                } else {
                                    moveSetCtor = null;
                                }
                            }
                        }
                    } else {
                        moveSetCtor = new NotificationCompat.BigPictureStyle();
                    }
                }
            }
        }

        NotificationCompat.MessagingStyle messagingStyle2;
        if (moveSetCtor instanceof NotificationCompat.MessagingStyle) {
            messagingStyle2 = (NotificationCompat.MessagingStyle) moveSetCtor;
        } else {
            messagingStyle2 = null;
        }
        if (messagingStyle2 != null) {
            // Either the style's own flag or the "android.isGroupConversation" extra marks a
            // group, and a group conversation skips the automatic reply.
            boolean isGroup = messagingStyle2.isGroupConversation() || (extras != null && extras.getBoolean("android.isGroupConversation", false));

            List<NotificationCompat.MessagingStyle.Message> messagesList = messagingStyle2.getMessages();
            NotificationCompat.MessagingStyle.Message lastMessage = CollectionsKt.lastOrNull(messagesList);

            if (lastMessage != null) {
                // A null person on a MessagingStyle message marks a message written by the device
                // user, so it is treated as from-self. Names matching the style user's name, or
                // "tú", "tu" or "you" ignoring case, are also treated as from-self.
                Person person = lastMessage.getPerson();
                CharSequence userObj = messagingStyle2.getUser().getName();
                String selfName = userObj != null ? StringsKt.trim(userObj.toString()).toString() : null;

                String personName = null;
                if (person != null) {
                    CharSequence userName = person.getName();
                    if (userName != null) {
                        personName = StringsKt.trim(userName.toString()).toString();
                    }
                }
                boolean isSelf = person == null || (selfName != null && personName != null && personName.equalsIgnoreCase(selfName)) ||
                        (personName != null && personName.equalsIgnoreCase("tú")) ||
                        (personName != null && personName.equalsIgnoreCase("tu")) ||
                        (personName != null && personName.equalsIgnoreCase("you"));

                CharSequence dataObj = lastMessage.getText();
                String dataStr = "";
                if (dataObj != null) {
                    dataStr = StringsKt.trim(dataObj.toString()).toString();
                }

                // A message time of 0 or less falls back to notification.when, which may itself be
                // 0; the caller then uses the post time.
                long timestamp = lastMessage.getTimestamp() <= 0L ? notification.when : lastMessage.getTimestamp();

                // An empty or missing person name is replaced by the caller's sender name.
                if (personName == null || personName.length() == 0) {
                    personName = defaultSender;
                }
                String senderName = personName.length() > 0 ? personName : defaultSender;

                return new MessageInfo(senderName, dataStr, timestamp, isGroup, isSelf);
            }
        }

        // Without a readable MessagingStyle, the body comes from bigText, else text, and the time
        // comes from notification.when, else the post time.
        CharSequence extractedText = extras != null ? extras.getCharSequence("android.bigText") : null;
        if (extractedText == null) {
            extractedText = extras != null ? extras.getCharSequence("android.text") : null;
        }

        String messageBody = extractedText != null ? StringsKt.trim(extractedText.toString()).toString() : "";
        long timestamp = notification.when > 0 ? notification.when : sbn.getPostTime();

        boolean isGroupBranch = extras != null && extras.getBoolean("android.isGroupConversation", false);
        // This path can only recognise a self-sent message by a leading "Tú:", "Tu:" or "You:"
        // label, matched ignoring case. For example, "Tú: llego en 5" is treated as sent by the
        // user.
        boolean isSelfBranch = StringsKt.startsWith(messageBody, "Tú:", true) ||
                StringsKt.startsWith(messageBody, "Tu:", true) ||
                StringsKt.startsWith(messageBody, "You:", true);

        return new MessageInfo(defaultSender, messageBody, timestamp, isGroupBranch, isSelfBranch);
    }

    /**
     * Returns true at the first active messaging notification that is not excluded, not ongoing,
     * not a call, not a group summary, not a sync or service notice and not a reaction, and whose
     * resolved sender is a VIP with a message neither from self nor in a group. Any exception is
     * logged and false is returned, which lets callers clear the icon.
     */
    public final boolean hasActiveVipUnreadNotifications(String excludedKey) {
        try {
            StatusBarNotification[] activeSbns = getActiveNotifications();
            if (activeSbns != null) {
                for (StatusBarNotification sbiObj : activeSbns) {
                    if (sbiObj == null) continue;
                    if (excludedKey != null && Objects.equals(sbiObj.getKey(), excludedKey)) continue;

                    String pkgRaw = sbiObj.getPackageName();
                    String pkg = pkgRaw != null ? pkgRaw : "";

                    boolean isMessaging = pkg.equals("com.whatsapp") || pkg.equals("com.whatsapp.w4b") ||
                            pkg.equals("org.telegram.messenger") || pkg.equals("com.google.android.apps.messaging") ||
                            StringsKt.contains(pkg, "sms", false) || StringsKt.contains(pkg, "messaging", false);

                    if (!isMessaging) continue;
                    if (sbiObj.isOngoing()) continue;

                    Notification notif = sbiObj.getNotification();
                    if (notif == null) continue;

                    String notifCategory = notif.category;
                    // Call and missed-call notifications from messenger apps are skipped so a
                    // ringing WhatsApp call does not count as an unread message.
                    if (Objects.equals(notifCategory, "call") || Objects.equals(notifCategory, "missed_call")) continue;
                    if ((notif.flags & Notification.FLAG_GROUP_SUMMARY) != 0) continue;

                    Bundle extras = notif.extras;
                    if (extras == null) continue;

                    CharSequence titleObj = extras.getCharSequence("android.title");
                    String titleStr = StringsKt.trim((titleObj != null ? titleObj : "").toString()).toString();

                    CharSequence textObj = extras.getCharSequence("android.text");
                    String textStr = StringsKt.trim((textObj != null ? textObj : "").toString()).toString();

                    CharSequence subTextObj = extras.getCharSequence("android.subText");
                    String subTextStr = StringsKt.trim((subTextObj != null ? subTextObj : "").toString()).toString();

                    CharSequence bigTextObj = extras.getCharSequence("android.bigText");
                    String bigTextStr = StringsKt.trim((bigTextObj != null ? bigTextObj : "").toString()).toString();

                    CharSequence convTitleObj = extras.getCharSequence("android.conversationTitle");
                    String convTitleStr = StringsKt.trim((convTitleObj != null ? convTitleObj : "").toString()).toString();

                    boolean isWppWebNotif = StringsKt.contains(titleStr, "WhatsApp Web", true) ||
                            StringsKt.contains(titleStr, "Copia de seguridad", true) ||
                            StringsKt.contains(titleStr, "Buscando nuevos mensajes", true) ||
                            StringsKt.contains(titleStr, "Revisando nuevas llamadas", true) ||
                            StringsKt.contains(titleStr, "Comprobando si hay mensajes", true) ||
                            StringsKt.contains(textStr, "Revisando nuevas llamadas", true) ||
                            StringsKt.contains(textStr, "Buscando nuevos mensajes", true) ||
                            StringsKt.contains(textStr, "Comprobando", true) ||
                            StringsKt.contains(titleStr, "ejecutando en segundo plano", true);

                    if (isWppWebNotif) continue;

                    String tickerTextRaw = notif.tickerText != null ? notif.tickerText.toString() : null;
                    // The reaction test here receives text, bigText, title and ticker in that
                    // order.
                    boolean isReaction = AppUtils.isReactionMessage(textStr, bigTextStr, titleStr, tickerTextRaw);
                    if (isReaction) {
                        continue;
                    }

                    String extractedSender = resolveSenderName(extras, titleStr, textStr, subTextStr, bigTextStr, convTitleStr);
                    // Both an empty sender and the generic "WhatsApp" fallback are rejected, so
                    // only notifications with a concrete contact name can keep the icon lit.
                    if (StringsKt.isBlank(extractedSender) || extractedSender.equalsIgnoreCase("WhatsApp")) continue;

                    boolean isVip = VipContacts.isVip(this, extractedSender);
                    if (isVip) {
                        MessageInfo parsedInfo = parseMessageInfo(sbiObj, extractedSender);
                        // Group messages do not count, so a VIP message in a group chat, which
                        // does raise an alert when posted, does not keep the icon lit here.
                        if (!parsedInfo.isFromSelf && !parsedInfo.isGroup) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e1) {
            AppLog.error("NavNotificationListener", "Error comprobando hasActiveVipUnreadNotifications", e1);
            return false;
        }
    }

    /**
     * A notification counts as a call when its category is "call" or "missed_call", or when the
     * lowercase package name contains "dialer", "telecom", "incallui" or "phone". The package test
     * matches every notification of such a package, not just calls. getPackageName must be
     * non-null because it is lowercased without a check.
     */
    public static boolean isCallNotification(StatusBarNotification sbn) {
        Notification notif = sbn.getNotification();
        if (notif == null) return false;
        String pkg = sbn.getPackageName().toLowerCase(Locale.ROOT);

        String catVal = notif.category;
        return Objects.equals(catVal, "call") ||
                Objects.equals(catVal, "missed_call") ||
                StringsKt.contains(pkg, "dialer", false) ||
                StringsKt.contains(pkg, "telecom", false) ||
                StringsKt.contains(pkg, "incallui", false) ||
                StringsKt.contains(pkg, "phone", false);
    }

    /**
     * Category "missed_call" is enough on its own. Otherwise title, text and bigText are joined,
     * lowercased and searched for missed-call phrases. For example, text "Perdiste una llamada de
     * Ana" matches.
     */
    public static boolean isMissedCallNotification(StatusBarNotification sbn) {
        Notification notif = sbn.getNotification();
        if (notif == null) return false;

        if (Objects.equals(notif.category, "missed_call")) {
            return true;
        }

        Bundle extras = notif.extras;
        if (extras == null) return false;

        CharSequence titleObj = extras.getCharSequence("android.title");
        String title = titleObj != null ? titleObj.toString() : "";

        CharSequence textObj = extras.getCharSequence("android.text");
        String text = textObj != null ? textObj.toString() : "";

        CharSequence bigTextObj = extras.getCharSequence("android.bigText");
        String bigText = bigTextObj != null ? bigTextObj.toString() : "";

        String completeStrRaw = title + " " + text + " " + bigText;
        String normalizedStr = completeStrRaw.toLowerCase(Locale.ROOT);

        return StringsKt.contains(normalizedStr, "llamada perdida", false) ||
                StringsKt.contains(normalizedStr, "missed call", false) ||
                StringsKt.contains(normalizedStr, "perdiste una llamada", false) ||
                StringsKt.contains(normalizedStr, "llamada de voz perdida", false) ||
                StringsKt.contains(normalizedStr, "llamada de video perdida", false);
    }

    /**
     * The title is used as is unless it is blank or contains "llamada", "incoming" or "llamando".
     * Then the text is used after removing a leading call label, then the conversation title, then
     * "Contacto WhatsApp". For example, title "Llamada de voz" with text "Llamada entrante de Ana"
     * gives "Ana".
     */
    public static String resolveCallerName(String title, String text, String conversationTitle) {
        Locale locale = Locale.ROOT;
        String lowerTitle = title.toLowerCase(locale);
        if (!StringsKt.isBlank(title) && !StringsKt.contains(lowerTitle, "llamada", false) && !StringsKt.contains(lowerTitle, "incoming", false) && !StringsKt.contains(lowerTitle, "llamando", false)) {
            return title;
        }
        // Flag 66 is Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE. The prefix is anchored at
        // the start, and the alternatives are tried left to right, so the longer labels are listed
        // before the bare "de".
        Pattern callerPrefixPattern = Pattern.compile("^(?:llamada entrante de|incoming call from|llamada de|de)\\s*", 66);
        String cleaned = callerPrefixPattern.matcher(text).replaceAll("");
        String trimmedCleaned1 = StringsKt.trim(cleaned).toString();
        if (!StringsKt.isBlank(trimmedCleaned1)) {
            String normalizedCleaned = trimmedCleaned1.toLowerCase(locale);
            // A cleaned text that still contains "llamada" is treated as a label rather than a
            // name and is skipped.
            if (!StringsKt.contains(normalizedCleaned, "llamada", false)) {
                return trimmedCleaned1;
            }
        }
        if (!StringsKt.isBlank(conversationTitle)) {
            return conversationTitle;
        }
        return "Contacto WhatsApp";
    }

    /**
     * A title that is blank or contains "llamada", "missed" or "perdiste" is generic. Otherwise it
     * is the caller's name. For example, title "Ana" is returned at once, while title "Llamada
     * perdida" falls through to the text fields.
     */
    public static String resolveMissedCallerName(String title, String text, String secondaryText, String convTitle, String fallback) {
        Locale locale = Locale.ROOT;
        String lowerTitle = title.toLowerCase(locale);
        boolean isGenericTitle = StringsKt.isBlank(title) || StringsKt.contains(lowerTitle, "llamada", false) || StringsKt.contains(lowerTitle, "missed", false) || StringsKt.contains(lowerTitle, "perdiste", false);

        if (!isGenericTitle) {
            return title;
        }

        // text is searched before secondaryText. Each one first loses a leading "... de"/"from"
        // prefix and then a bare missed-call label, and the first non-blank result without
        // "llamada" wins. For example, "Llamada perdida de Luis" becomes "Luis", while "Missed
        // call" becomes empty and is skipped.
        List<String> sources = (List<String>) Arrays.asList(new String[]{text, secondaryText});
        for (String source : sources) {
            if (!StringsKt.isBlank(source)) {
                Pattern missedPrefixPattern = Pattern.compile("^(?:llamada perdida de|missed call from|perdiste una llamada de|llamada de voz perdida de|llamada de|de)\\s*", 66);
                String cleaned1 = missedPrefixPattern.matcher(source).replaceAll("");
                Pattern missedLabelPattern = Pattern.compile("^(?:llamada perdida|missed call|perdiste una llamada)\\b", 66);
                String cleaned2 = missedLabelPattern.matcher(cleaned1).replaceAll("");
                String candidate = StringsKt.trim(cleaned2).toString();
                if (!StringsKt.isBlank(candidate)) {
                    String normalized = candidate.toLowerCase(locale);
                    if (!StringsKt.contains(normalized, "llamada", false)) {
                        return candidate;
                    }
                }
            }
        }

        if (!StringsKt.isBlank(convTitle)) {
            return convTitle;
        }
        return fallback;
    }

    /**
     * Lowercases with Locale.ROOT and searches for Spanish and English maneuver, roundabout, exit,
     * arrival and rerouting fragments. Short fragments such as "izq", "exit" or "head " match
     * inside longer text, so a street label can also count; for example, "En 200 m gira a la
     * derecha" is true. extractStreetName uses the result to choose its source, and parseDistance
     * uses it to block loose distance matches.
     */
    public static boolean isTurnInstruction(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        return StringsKt.contains(lower, "turn", false) || StringsKt.contains(lower, "gira", false) || StringsKt.contains(lower, "gire", false) ||
                StringsKt.contains(lower, "giro", false) || StringsKt.contains(lower, "dobla", false) || StringsKt.contains(lower, "doble", false) ||
                StringsKt.contains(lower, "left", false) || StringsKt.contains(lower, "right", false) || StringsKt.contains(lower, "izq", false) ||
                StringsKt.contains(lower, "derecha", false) || StringsKt.contains(lower, "keep", false) || StringsKt.contains(lower, "mantente", false) ||
                StringsKt.contains(lower, "manténte", false) || StringsKt.contains(lower, "mantén", false) || StringsKt.contains(lower, "bear", false) ||
                StringsKt.contains(lower, "slight", false) || StringsKt.contains(lower, "sharp", false) || StringsKt.contains(lower, "leve", false) ||
                StringsKt.contains(lower, "liger", false) || StringsKt.contains(lower, "pronunciad", false) || StringsKt.contains(lower, "cerrad", false) ||
                StringsKt.contains(lower, "u-turn", false) || StringsKt.contains(lower, "uturn", false) || StringsKt.contains(lower, "cambio de sentido", false) ||
                StringsKt.contains(lower, "vuelta en u", false) || StringsKt.contains(lower, "roundabout", false) || StringsKt.contains(lower, "rotonda", false) ||
                StringsKt.contains(lower, "glorieta", false) || StringsKt.contains(lower, "redondel", false) || StringsKt.contains(lower, "exit", false) ||
                StringsKt.contains(lower, "salida", false) || StringsKt.contains(lower, "rampa", false) || StringsKt.contains(lower, "ramp", false) ||
                StringsKt.contains(lower, "fork", false) || StringsKt.contains(lower, "bifurc", false) || StringsKt.contains(lower, "incorpor", false) ||
                StringsKt.contains(lower, "straight", false) || StringsKt.contains(lower, "recto", false) || StringsKt.contains(lower, "continua", false) ||
                StringsKt.contains(lower, "continúa", false) || StringsKt.contains(lower, "sigue", false) || StringsKt.contains(lower, "head ", false) ||
                StringsKt.contains(lower, "drive ", false) || StringsKt.contains(lower, "has llegado", false) || StringsKt.contains(lower, "you have arrived", false) ||
                StringsKt.contains(lower, "you've arrived", false) || StringsKt.contains(lower, "destination", false) || StringsKt.contains(lower, "destino", false) ||
                StringsKt.contains(lower, "recalcul", false) || StringsKt.contains(lower, "rerout", false);
    }

    public static String extractStreetName(String title, String bigText, String text) {
        // ETA times and "minutes plus distance" summaries are stripped from all three inputs
        // first, so "10:45" or "15 min · 4 km" cannot count as an instruction.
        String instruction = stripEtaText(bigText);
        String cleanText = stripEtaText(text);
        String cleanTitle = stripEtaText(title);

        // Se prefiere el texto con una instrucción de maniobra; si no la hay, el que no sea solo una distancia
        if (StringsKt.isBlank(instruction) || !isTurnInstruction(instruction)) {
            // Cascade: use bigText if it has maneuver words, else text, else title. When none has
            // them, bigText is kept unless it is blank or only a distance. In that case text is
            // preferred if it is more than a distance, then title, and if everything is bare
            // distance, text wins over an empty bigText.
            if (StringsKt.isBlank(cleanText) || !isTurnInstruction(cleanText)) {
                if (StringsKt.isBlank(cleanTitle) || !isTurnInstruction(cleanTitle)) {
                    if (StringsKt.isBlank(instruction) || isDistanceOnly(instruction)) {
                        if (!StringsKt.isBlank(cleanText) && !isDistanceOnly(cleanText)) {
                            instruction = cleanText;
                        } else if (StringsKt.isBlank(cleanTitle) || isDistanceOnly(cleanTitle)) {
                            if (!StringsKt.isBlank(cleanText)) {
                                instruction = cleanText;
                            } else if (StringsKt.isBlank(instruction)) {
                                instruction = cleanTitle;
                            }
                        } else {
                            instruction = cleanTitle;
                        }
                    }
                } else {
                    instruction = cleanTitle;
                }
            } else {
                instruction = cleanText;
            }
        }

        // The markers are tried in list order, not by position. The first marker found past index
        // 3 cuts the instruction just after itself, so the result keeps the maneuver and drops the
        // street. For example, "Gira a la derecha hacia Av. Sol" has " hacia " at index 17, the
        // cut is at 17 + 7 = 24, and the result is "Gira a la derecha hacia".
        List<String> markers = (List<String>) Arrays.asList(new String[]{" toward ", " towards ", " onto ", " on ", " en ", " por ", " hacia ", " to ", " at "});
        for (String marker : markers) {
            String lower = instruction.toLowerCase(Locale.ROOT);
            int firstIdx = StringsKt.indexOf(lower, marker, 0, false);
            if (firstIdx > 3) {
                int end = firstIdx + marker.length();
                return StringsKt.trim(instruction.substring(0, end)).toString();
            }
        }

        return StringsKt.trim(instruction).toString();
    }

    /**
     * Six case-insensitive passes remove an arrival time with its label, an arrival duration, any
     * bare clock time, "N min · distance", "distance · N min" and a parenthesised distance, then
     * the result is trimmed. For example, "15 min · 4,2 km · Llegada 10:45" leaves only "·".
     */
    public static String stripEtaText(String text) {
        Pattern compile = Pattern.compile("(?:llegada|arrival|eta)\\s*[:\\-–]?\\s*[0-9]{1,2}:[0-9]{2}\\s*(?:am|pm|a\\.?m\\.?|p\\.?m\\.?)?", 66);
        String replaceFirst = compile.matcher(text).replaceAll("");

        Pattern compile2 = Pattern.compile("(?:llegada|arrival|eta)\\s*[:\\-–]?\\s*[0-9]+\\s*min(?:utos|s)?", 66);
        String replaceFirst2 = compile2.matcher(replaceFirst).replaceAll("");

        Pattern compile3 = Pattern.compile("[0-9]{1,2}:[0-9]{2}\\s*(?:am|pm|a\\.?m\\.?|p\\.?m\\.?)?", 66);
        String replaceFirst3 = compile3.matcher(replaceFirst2).replaceAll("");

        Pattern compile4 = Pattern.compile("[0-9]+\\s*min(?:utos|s)?\\s*[•·\\-–|]?\\s*[0-9]+[.,]?[0-9]*\\s*(?:km|kil[oó]metros|m|metros|mi|miles|ft|feet)?", 66);
        String replaceFirst4 = compile4.matcher(replaceFirst3).replaceAll("");

        Pattern compile5 = Pattern.compile("[0-9]+[.,]?[0-9]*\\s*(?:km|kil[oó]metros|m|metros|mi|miles|ft|feet)\\s*[•·\\-–|]?\\s*[0-9]+\\s*min(?:utos|s)?", 66);
        String replaceFirst5 = compile5.matcher(replaceFirst4).replaceAll("");

        Pattern compile6 = Pattern.compile("\\([0-9]+[.,]?[0-9]*\\s*(?:km|kil[oó]metros|m|metros|mi|miles|ft|feet)\\)", 66);
        String replaceFirst6 = compile6.matcher(replaceFirst5).replaceAll("");

        return StringsKt.trim(replaceFirst6).toString();
    }

    /**
     * A leading "en " or "in " is dropped, then a whole-string distance is erased; an empty
     * remainder means the text held nothing else. For example, "En 300 m" is distance-only, "300 m
     * gira" is not, and a blank string also counts as distance-only.
     */
    public static boolean isDistanceOnly(String text) {
        Pattern compile1 = Pattern.compile("^(?:en|in)\\s+", 66);
        String replaceFirst1 = compile1.matcher(text).replaceAll("");
        Pattern compile2 = Pattern.compile("^[0-9]+[.,]?[0-9]*\\s*(?:km|kil[oó]metros|m|metros|mi|miles|ft|feet)\\s*$", 66);
        String replaceFirst2 = compile2.matcher(replaceFirst1).replaceAll("");
        return StringsKt.trim(replaceFirst2).toString().length() == 0;
    }

    /**
     * Reads a total trip distance. Kilometres, then miles, then metres are tried in forms that
     * pair the distance with minutes, parentheses or a clock time. A bare km or mi value is
     * accepted only when the text is neither an instruction nor contains a street connector such
     * as " en " or " to ". Each value must be positive, and the method returns null when nothing
     * fits.
     */
    public static DistanceInfo parseDistance(String text) {
        if (!StringsKt.isBlank(text)) {
            Pattern kmCompactPattern = Pattern.compile("(?:[0-9]+\\s*min(?:utos|s)?\\s*[•·\\-–|]?\\s*([0-9]+[.,]?[0-9]*)\\s*(?:km|kil[oó]metros)|([0-9]+[.,]?[0-9]*)\\s*(?:km|kil[oó]metros)\\s*[•·\\-–|]?\\s*[0-9]+\\s*min|\\(([0-9]+[.,]?[0-9]*)\\s*(?:km|kil[oó]metros)\\)|([0-9]+[.,]?[0-9]*)\\s*(?:km|kil[oó]metros)\\s*[-–•·|]\\s*[0-9]{1,2}:[0-9]{2})", 66);
            Matcher kmCompactMatcher = kmCompactPattern.matcher(text);
            // The java.util.regex Matcher only supplies the pattern string. The search itself uses
            // a Kotlin Regex with IGNORE_CASE, whose unmatched groups come back as "", which is
            // why the four groups are tried until a non-empty one is found.
            MatchResult kmCompactMatch = new Regex(kmCompactMatcher.pattern().pattern(), RegexOption.IGNORE_CASE).find(text, 0);
            if (kmCompactMatch != null) {
                CharSequence kmCompactStr = (CharSequence) kmCompactMatch.getGroupValues().get(1);
                if (kmCompactStr.length() == 0) {
                    kmCompactStr = (CharSequence) kmCompactMatch.getGroupValues().get(2);
                    if (kmCompactStr.length() == 0) {
                        kmCompactStr = (CharSequence) kmCompactMatch.getGroupValues().get(3);
                        if (kmCompactStr.length() == 0) {
                            kmCompactStr = (CharSequence) kmCompactMatch.getGroupValues().get(4);
                        }
                    }
                }
                String kmCompactStr1 = (String) kmCompactStr;
                Double kmCompactVal = StringsKt.toDoubleOrNull(StringsKt.replace(kmCompactStr1, ",", ".", false));
                double kmCompactVal1 = kmCompactVal != null ? kmCompactVal.doubleValue() : 0.0d;
                if (kmCompactVal1 > 0.0d) {
                    // Whole values print without decimals and others with one decimal in
                    // Locale.US, and metres are truncated. For example, "25 min · 12,5 km" gives
                    // 12.5, the label "12.5 km" and 12500 m.
                    String kmCompactStr2 = kmCompactVal1 % 1.0d == 0.0d ? (int) kmCompactVal1 + " km" : String.format(Locale.US, "%.1f km", java.util.Arrays.copyOf(new Object[]{Double.valueOf(kmCompactVal1)}, 1));
                    return new DistanceInfo(kmCompactVal1, DistanceUnit2.KM, kmCompactStr2, (int) (kmCompactVal1 * 1000.0d));
                }
            }

            Pattern milesCompactPattern = Pattern.compile("(?:[0-9]+\\s*min(?:utos|s)?\\s*[•·\\-–|]?\\s*([0-9]+[.,]?[0-9]*)\\s*(?:mi|miles|millas)|([0-9]+[.,]?[0-9]*)\\s*(?:mi|miles|millas)\\s*[•·\\-–|]?\\s*[0-9]+\\s*min|\\(([0-9]+[.,]?[0-9]*)\\s*(?:mi|miles|millas)\\)|([0-9]+[.,]?[0-9]*)\\s*(?:mi|miles|millas)\\s*[-–•·|]\\s*[0-9]{1,2}:[0-9]{2})", 66);
            Matcher milesCompactMatcher = milesCompactPattern.matcher(text);
            MatchResult milesCompactMatch = new Regex(milesCompactMatcher.pattern().pattern(), RegexOption.IGNORE_CASE).find(text, 0);
            if (milesCompactMatch != null) {
                CharSequence milesCompactStr = (CharSequence) milesCompactMatch.getGroupValues().get(1);
                if (milesCompactStr.length() == 0) {
                    milesCompactStr = (CharSequence) milesCompactMatch.getGroupValues().get(2);
                    if (milesCompactStr.length() == 0) {
                        milesCompactStr = (CharSequence) milesCompactMatch.getGroupValues().get(3);
                        if (milesCompactStr.length() == 0) {
                            milesCompactStr = (CharSequence) milesCompactMatch.getGroupValues().get(4);
                        }
                    }
                }
                String milesCompactStr1 = (String) milesCompactStr;
                Double milesCompactVal = StringsKt.toDoubleOrNull(StringsKt.replace(milesCompactStr1, ",", ".", false));
                double milesCompactVal1 = milesCompactVal != null ? milesCompactVal.doubleValue() : 0.0d;
                if (milesCompactVal1 > 0.0d) {
                    String milesCompactStr2 = milesCompactVal1 % 1.0d == 0.0d ? (int) milesCompactVal1 + " mi" : String.format(Locale.US, "%.1f mi", java.util.Arrays.copyOf(new Object[]{Double.valueOf(milesCompactVal1)}, 1));
                    // A mile is taken as 1609.34 m and the result is truncated. For example, 2.5
                    // mi gives (int) 4023.35 = 4023 m.
                    return new DistanceInfo(milesCompactVal1, DistanceUnit2.MILES, milesCompactStr2, (int) (milesCompactVal1 * 1609.34d));
                }
            }

            // The (?!in) lookahead stops "m" from matching the start of "min", so "5 min · 300 m"
            // yields 300 m rather than 5 m.
            Pattern metersCompactPattern = Pattern.compile("(?:[0-9]+\\s*min(?:utos|s)?\\s*[•·\\-–|]?\\s*([0-9]+)\\s*(?:m|metros)(?!in)|([0-9]+)\\s*(?:m|metros)(?!in)\\s*[•·\\-–|]?\\s*[0-9]+\\s*min|\\(([0-9]+)\\s*(?:m|metros)(?!in)\\)|([0-9]+)\\s*(?:m|metros)(?!in)\\s*[-–•·|]\\s*[0-9]{1,2}:[0-9]{2})", 66);
            Matcher metersCompactMatcher = metersCompactPattern.matcher(text);
            MatchResult metersCompactMatch = new Regex(metersCompactMatcher.pattern().pattern(), RegexOption.IGNORE_CASE).find(text, 0);
            if (metersCompactMatch != null) {
                CharSequence metersCompactStr = (CharSequence) metersCompactMatch.getGroupValues().get(1);
                if (metersCompactStr.length() == 0) {
                    metersCompactStr = (CharSequence) metersCompactMatch.getGroupValues().get(2);
                    if (metersCompactStr.length() == 0) {
                        metersCompactStr = (CharSequence) metersCompactMatch.getGroupValues().get(3);
                        if (metersCompactStr.length() == 0) {
                            metersCompactStr = (CharSequence) metersCompactMatch.getGroupValues().get(4);
                        }
                    }
                }
                String metersCompactStr1 = (String) metersCompactStr;
                Integer metersCompactVal = StringsKt.toIntOrNull(metersCompactStr1);
                int metersCompactInt = metersCompactVal != null ? metersCompactVal.intValue() : 0;
                if (metersCompactInt > 0) {
                    String metersCompactStr2 = metersCompactInt + " m";
                    return new DistanceInfo(metersCompactInt, DistanceUnit2.METER, metersCompactStr2, metersCompactInt);
                }
            }

            // Loose matching is kept out of instruction and street text, so something like "Sigue
            // por Ruta 40 km 12" is not read as the total trip distance.
            if (!isTurnInstruction(text)) {
                boolean skipExtras = StringsKt.contains(text, " onto ", true) || StringsKt.contains(text, " on ", true) || StringsKt.contains(text, " en ", true) || StringsKt.contains(text, " por ", true) || StringsKt.contains(text, " toward ", true) || StringsKt.contains(text, " to ", true);
                if (!skipExtras) {
                    Pattern kmExtraPattern = Pattern.compile("([0-9]+[.,]?[0-9]*)\\s*(?:km|kil[oó]metros)", 66);
                    Matcher kmExtraMatcher = kmExtraPattern.matcher(text);
                    MatchResult kmExtraMatch = new Regex(kmExtraMatcher.pattern().pattern(), RegexOption.IGNORE_CASE).find(text, 0);
                    if (kmExtraMatch != null) {
                        Double kmExtraVal = StringsKt.toDoubleOrNull(StringsKt.replace((String) kmExtraMatch.getGroupValues().get(1), ",", ".", false));
                        double kmExtraVal1 = kmExtraVal != null ? kmExtraVal.doubleValue() : 0.0d;
                        if (kmExtraVal1 > 0.0d) {
                            String kmExtraStr = kmExtraVal1 % 1.0d == 0.0d ? (int) kmExtraVal1 + " km" : String.format(Locale.US, "%.1f km", java.util.Arrays.copyOf(new Object[]{Double.valueOf(kmExtraVal1)}, 1));
                            return new DistanceInfo(kmExtraVal1, DistanceUnit2.KM, kmExtraStr, (int) (kmExtraVal1 * 1000.0d));
                        }
                    }
                    Pattern milesExtraPattern = Pattern.compile("([0-9]+[.,]?[0-9]*)\\s*(?:mi|miles|millas)", 66);
                    Matcher milesExtraMatcher = milesExtraPattern.matcher(text);
                    MatchResult milesExtraMatch = new Regex(milesExtraMatcher.pattern().pattern(), RegexOption.IGNORE_CASE).find(text, 0);
                    if (milesExtraMatch != null) {
                        Double milesExtraVal = StringsKt.toDoubleOrNull(StringsKt.replace((String) milesExtraMatch.getGroupValues().get(1), ",", ".", false));
                        double milesExtraVal1 = milesExtraVal != null ? milesExtraVal.doubleValue() : 0.0d;
                        if (milesExtraVal1 > 0.0d) {
                            String milesExtraStr = milesExtraVal1 % 1.0d == 0.0d ? (int) milesExtraVal1 + " mi" : String.format(Locale.US, "%.1f mi", java.util.Arrays.copyOf(new Object[]{Double.valueOf(milesExtraVal1)}, 1));
                            return new DistanceInfo(milesExtraVal1, DistanceUnit2.MILES, milesExtraStr, (int) (milesExtraVal1 * 1609.34d));
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the current step distance. Time and trip summaries are stripped first, then feet,
     * miles, metres and kilometres are tried in that order. Miles must come before metres because
     * the metre pattern also accepts "3 mi" as 3 m: its lookahead only rejects an "m" followed by
     * "in". Unlike parseDistance there is no positive-value check, so "0 m" is returned as a real
     * match.
     */
    public static final DistanceInfo parseDistanceWithPatterns(Regex feetPattern, Regex milesPattern, Regex metersPattern, Regex kmPattern, String text) {
        if (!StringsKt.isBlank(text)) {
            String cleanText = stripTimeAndDistance(text);
            MatchResult feetMatch = feetPattern.find(cleanText, 0);
            if (feetMatch != null) {
                String feetStr = (String) feetMatch.getGroupValues().get(1);
                // Commas in feet are thousands separators and are removed, while for miles and
                // kilometres a comma is a decimal point. For example, "1,200 ft" gives 1200 ft and
                // (int)(1200 × 0.3048) = 365 m.
                Double feetVal = StringsKt.toDoubleOrNull(StringsKt.replace(feetStr, ",", "", false));
                double feetVal1 = feetVal != null ? feetVal.doubleValue() : 0.0d;
                int meters = (int) (feetVal1 * 0.3048d);
                String feetStr2 = (int) feetVal1 + " ft";
                return new DistanceInfo(feetVal1, DistanceUnit2.FOOT, feetStr2, meters);
            }
            MatchResult milesMatch = milesPattern.find(cleanText, 0);
            if (milesMatch != null) {
                String milesStr = (String) milesMatch.getGroupValues().get(1);
                Double milesVal = StringsKt.toDoubleOrNull(StringsKt.replace(milesStr, ",", ".", false));
                double milesVal1 = milesVal != null ? milesVal.doubleValue() : 0.0d;
                int meters = (int) (milesVal1 * 1609.34d);
                String milesStr2 = milesVal1 % 1.0d == 0.0d ? (int) milesVal1 + " mi" : String.format(Locale.US, "%.1f mi", java.util.Arrays.copyOf(new Object[]{Double.valueOf(milesVal1)}, 1));
                return new DistanceInfo(milesVal1, DistanceUnit2.MILES, milesStr2, meters);
            }
            MatchResult metersMatch = metersPattern.find(cleanText, 0);
            if (metersMatch != null) {
                String metersStr = (String) metersMatch.getGroupValues().get(1);
                Integer metersVal = StringsKt.toIntOrNull(metersStr);
                int metersVal1 = metersVal != null ? metersVal.intValue() : 0;
                String metersStr2 = metersVal1 + " m";
                return new DistanceInfo(metersVal1, DistanceUnit2.METER, metersStr2, metersVal1);
            }
            MatchResult kmMatch = kmPattern.find(cleanText, 0);
            if (kmMatch != null) {
                String kmStr = (String) kmMatch.getGroupValues().get(1);
                Double kmVal = StringsKt.toDoubleOrNull(StringsKt.replace(kmStr, ",", ".", false));
                double kmVal1 = kmVal != null ? kmVal.doubleValue() : 0.0d;
                int meters = (int) (kmVal1 * 1000.0d);
                String kmStr2 = kmVal1 % 1.0d == 0.0d ? (int) kmVal1 + " km" : String.format(Locale.US, "%.1f km", java.util.Arrays.copyOf(new Object[]{Double.valueOf(kmVal1)}, 1));
                return new DistanceInfo(kmVal1, DistanceUnit2.KM, kmStr2, meters);
            }
        }
        return null;
    }

    /**
     * Like stripEtaText, but a bare clock time is removed only with an am/pm suffix, "distance ·
     * clock time" pairs are also removed, and the result is not trimmed. For example, "350 m ·
     * 10:45" is removed completely, so it is not read as a step, while a lone "350 m" survives.
     */
    public static String stripTimeAndDistance(String text) {
        Pattern timePrefixPattern1 = Pattern.compile("(?:llegada|arrival|eta)\\s*[:\\-–]?\\s*[0-9]{1,2}:[0-9]{2}\\s*(?:am|pm|a\\.?m\\.?|p\\.?m\\.?)?", 66);
        String timePrefixRemoved = timePrefixPattern1.matcher(text).replaceAll("");
        Pattern timePrefixPattern2 = Pattern.compile("(?:llegada|arrival|eta)\\s*[:\\-–]?\\s*[0-9]+\\s*min(?:utos|s)?", 66);
        String timePrefixNumbersRemoved = timePrefixPattern2.matcher(timePrefixRemoved).replaceAll("");
        Pattern timeClockPattern = Pattern.compile("[0-9]{1,2}:[0-9]{2}\\s*(?:am|pm|a\\.?m\\.?|p\\.?m\\.?)", 66);
        String timeClockRemoved = timeClockPattern.matcher(timePrefixNumbersRemoved).replaceAll("");
        Pattern distTimeCompactPattern = Pattern.compile("[0-9]+\\s*min(?:utos|s)?\\s*[•·\\-–|]?\\s*[0-9]+[.,]?[0-9]*\\s*(?:km|kil[oó]metros|m|metros|mi|miles|ft|feet)?", 66);
        String distTimeCompactRemoved = distTimeCompactPattern.matcher(timeClockRemoved).replaceAll("");
        Pattern distTimePattern = Pattern.compile("[0-9]+[.,]?[0-9]*\\s*(?:km|kil[oó]metros|m|metros|mi|miles|ft|feet)\\s*[•·\\-–|]?\\s*[0-9]+\\s*min(?:utos|s)?", 66);
        String distTimeRemoved = distTimePattern.matcher(distTimeCompactRemoved).replaceAll("");
        Pattern parenthesisPattern = Pattern.compile("\\([0-9]+[.,]?[0-9]*\\s*(?:km|kil[oó]metros|m|metros|mi|miles|ft|feet)\\)", 66);
        String parenthesisRemoved = parenthesisPattern.matcher(distTimeRemoved).replaceAll("");
        Pattern distEtaPattern = Pattern.compile("[0-9]+[.,]?[0-9]*\\s*(?:km|kil[oó]metros|m|metros|mi|miles|ft|feet)\\s*[-–•·|]\\s*[0-9]{1,2}:[0-9]{2}", 66);
        String distEtaRemoved = distEtaPattern.matcher(parenthesisRemoved).replaceAll("");
        return distEtaRemoved;
    }

    /**
     * Strips a leading distance, then a leading verb with an optional connector, then a leading
     * "left"/"right", and keeps only the text before the first "·", "•" or " - ". An empty result
     * becomes "Siguiente giro". For example, "Turn right onto Main St · 5 min" gives "Main St",
     * because the connector alternatives are tried in order and "right onto" matches.
     */
    public static String cleanTurnText(String text) {
        Pattern cleanLeadingDistPattern = Pattern.compile("^[0-9]+[.,]?[0-9]*\\s*(?:m|km|metros|kil[oó]metros|mi|miles|ft|feet)\\s*[-–•·]?\\s*", 66);
        String cleanLeadingDist = cleanLeadingDistPattern.matcher(text).replaceAll("");

        Pattern cleanPrefixPattern = Pattern.compile("^(?:gira|gire|ve|contin[uú]a|continua|sigue|hacia|turn|keep|head|drive|take|make)\\s+(?:a la|hacia la|a la derecha en|a la izquierda en|por|on|onto|to|left onto|right onto|left on|right on|a left|a right|left|right)?\\s*", 66);
        String cleanPrefix = cleanPrefixPattern.matcher(cleanLeadingDist).replaceAll("");

        Pattern cleanDirectionPattern = Pattern.compile("^(?:left|right)\\s+(?:onto|on)?\\s*", 66);
        String cleaned = cleanDirectionPattern.matcher(cleanPrefix).replaceAll("");

        String firstTwoParts = (String) StringsKt.split(cleaned, new String[]{"·"}, false, 0).get(0);
        firstTwoParts = (String) StringsKt.split(firstTwoParts, new String[]{"•"}, false, 0).get(0);
        firstTwoParts = (String) StringsKt.split(firstTwoParts, new String[]{" - "}, false, 0).get(0);
        firstTwoParts = StringsKt.trim(firstTwoParts).toString();

        if (firstTwoParts.length() == 0) {
            firstTwoParts = "Siguiente giro";
        }
        return firstTwoParts;
    }

    /**
     * Both intents are cleared first, so a notification with no usable actions leaves neither set.
     * Priority runs from CallStyle extras (API 31 and later), to action titles, to button
     * position. isOngoing, or a manager already in ACTIVE_CALL, decides whether a lone button
     * means hang up or answer.
     */
    public final void extractCallActions(Notification notification, boolean isOngoing) {
        acceptIntent = null;
        rejectIntent = null;

        if (Build.VERSION.SDK_INT >= 31) {
            Bundle extras = notification.extras;
            if (extras != null) {
                try {
                    // On API 33 and later the typed getParcelable overload is used. A decline
                    // intent wins over hang-up for rejectIntent, so hang-up is used only when no
                    // decline action exists.
                    PendingIntent answerIntent = Build.VERSION.SDK_INT >= 33 ? (PendingIntent) extras.getParcelable("android.answerIntent", PendingIntent.class) : (PendingIntent) extras.getParcelable("android.answerIntent");
                    PendingIntent declineIntent = Build.VERSION.SDK_INT >= 33 ? (PendingIntent) extras.getParcelable("android.declineIntent", PendingIntent.class) : (PendingIntent) extras.getParcelable("android.declineIntent");
                    PendingIntent hangUpIntent = Build.VERSION.SDK_INT >= 33 ? (PendingIntent) extras.getParcelable("android.hangUpIntent", PendingIntent.class) : (PendingIntent) extras.getParcelable("android.hangUpIntent");

                    if (answerIntent != null) {
                        acceptIntent = answerIntent;
                        AppLog.log("I", "WhatsAppAudit", "CallStyle EXTRA_ANSWER_INTENT detectado y asignado a ACEPTAR");
                    }
                    if (declineIntent != null) {
                        rejectIntent = declineIntent;
                        AppLog.log("I", "WhatsAppAudit", "CallStyle EXTRA_DECLINE_INTENT detectado y asignado a RECHAZAR");
                    }
                    // Only the first assignment sticks for each intent, here and in the title loop
                    // below, so the intent set first takes precedence.
                    if (hangUpIntent != null && rejectIntent == null) {
                        rejectIntent = hangUpIntent;
                        AppLog.log("I", "WhatsAppAudit", "CallStyle EXTRA_HANG_UP_INTENT detectado y asignado a COLGAR");
                    }
                } catch (Exception e) {
                    AppLog.log("W", "WhatsAppAudit", "Excepción leyendo CallStyle extras: " + e.getMessage());
                }
            }
        }

        Notification.Action[] actions = notification.actions;
        if (actions == null) {
            AppLog.log("W", "WhatsAppAudit", "extractCallActions: notification.actions es NULL (isOngoing=" + isOngoing + ")");
            return;
        }

        AppLog.log("I", "WhatsAppAudit", "Extrayendo acciones (" + actions.length + " encontradas, isOngoing=" + isOngoing + "):");
        for (int i = 0; i < actions.length; i++) {
            Notification.Action action = actions[i];

            String rawTitle = "";
            CharSequence title = action.title;
            if (title != null) {
                String titleStr = title.toString();
                if (titleStr != null) {
                    rawTitle = StringsKt.trim(titleStr).toString().toLowerCase(Locale.ROOT);
                }
            }

            String titleDisplay = "<sin titulo>";
            CharSequence title2 = action.title;
            if (title2 != null) {
                String titleStr2 = title2.toString();
                if (titleStr2 != null) {
                    titleDisplay = StringsKt.trim(titleStr2).toString();
                }
            }

            boolean hasRemoteInput;
            PendingIntent intent = action.actionIntent;
            RemoteInput[] remoteInputs = action.getRemoteInputs();
            hasRemoteInput = remoteInputs != null && remoteInputs.length != 0;

            AppLog.log("I", "WhatsAppAudit", "  [" + i + "] '" + titleDisplay + "' | RemoteInput=" + hasRemoteInput + " | Intent=" + (intent != null));

            if (intent != null) {
                // Buttons that take typed input are quick replies and are never used to answer or
                // reject.
                if (hasRemoteInput) {
                    AppLog.debug("WhatsAppAudit", "  -> Acción [" + i + "] ignorada por contener RemoteInput");
                } else {
                    // Titles containing "mensaje", "quick", "sms" or "reply" are skipped even
                    // without RemoteInput, since they open a reply flow rather than acting on the
                    // call.
                    boolean isQuickReply = StringsKt.contains(rawTitle, "mensaje", false) ||
                            StringsKt.contains(rawTitle, "quick", false) ||
                            StringsKt.contains(rawTitle, "sms", false) ||
                            StringsKt.contains(rawTitle, "reply", false);

                    if (!isQuickReply) {
                        boolean isAccept = StringsKt.contains(rawTitle, "contestar", false) ||
                                StringsKt.contains(rawTitle, "atender", false) ||
                                StringsKt.contains(rawTitle, "aceptar", false) ||
                                StringsKt.contains(rawTitle, "answer", false) ||
                                StringsKt.contains(rawTitle, "accept", false) ||
                                StringsKt.contains(rawTitle, "descolgar", false) ||
                                StringsKt.contains(rawTitle, "responder", false);

                        boolean isReject = StringsKt.contains(rawTitle, "rechazar", false) ||
                                StringsKt.contains(rawTitle, "declinar", false) ||
                                StringsKt.contains(rawTitle, "decline", false) ||
                                StringsKt.contains(rawTitle, "reject", false) ||
                                StringsKt.contains(rawTitle, "colgar", false) ||
                                StringsKt.contains(rawTitle, "finalizar", false) ||
                                StringsKt.contains(rawTitle, "terminar", false) ||
                                StringsKt.contains(rawTitle, "end", false) ||
                                StringsKt.contains(rawTitle, "ignorar", false) ||
                                StringsKt.contains(rawTitle, "silenciar", false) ||
                                StringsKt.contains(rawTitle, "hang", false) ||
                                StringsKt.contains(rawTitle, "dismiss", false) ||
                                StringsKt.contains(rawTitle, "cancelar", false);

                        // The accept test runs before the reject test, so a title that matches
                        // both, such as "atender", which also contains "end", is taken as accept
                        // while acceptIntent is still null.
                        if (isAccept && acceptIntent == null) {
                            acceptIntent = intent;
                            AppLog.log("I", "WhatsAppAudit", "Acción de ACEPTAR asignada por título: '" + titleDisplay + "'");
                        } else if (isReject && rejectIntent == null) {
                            rejectIntent = intent;
                            AppLog.log("I", "WhatsAppAudit", "Acción de RECHAZAR/COLGAR asignada por título: '" + titleDisplay + "'");
                        }
                    }
                }
            }
        }

        // Buttons that take no typed input and have an intent, in notification order, are what the
        // positional fallbacks below work from.
        ArrayList<Notification.Action> validButtons = new ArrayList<>();
        for (Notification.Action action1 : actions) {
            RemoteInput[] remoteInputs = action1.getRemoteInputs();
            boolean hasRemoteInput = remoteInputs != null && remoteInputs.length != 0;
            boolean hasIntent = action1.actionIntent != null;
            if (!hasRemoteInput && hasIntent) {
                validButtons.add(action1);
            }
        }

        // For an ongoing call without a recognised reject action, the first button becomes hang-up
        // and the method returns, so acceptIntent is not filled by position.
        if (isOngoing && rejectIntent == null && !validButtons.isEmpty()) {
            rejectIntent = validButtons.get(0).actionIntent;
            AppLog.log("I", "WhatsAppAudit", "Llamada activa: única acción asignada a COLGAR por descarte ('" + validButtons.get(0).title + "')");
            return;
        }

        if (acceptIntent == null || rejectIntent == null) {
            // With two or more unrecognised buttons, position decides: index 0 is reject and index
            // 1 is accept. For example, buttons ["Botón A", "Botón B"] give reject = A and accept
            // = B.
            if (validButtons.size() >= 2) {
                if (rejectIntent == null) {
                    rejectIntent = validButtons.get(0).actionIntent;
                    AppLog.debug("WhatsAppAudit", "Acción RECHAZAR asignada por índice [0] ('" + validButtons.get(0).title + "')");
                }
                if (acceptIntent == null) {
                    acceptIntent = validButtons.get(1).actionIntent;
                    AppLog.debug("WhatsAppAudit", "Acción ACEPTAR asignada por índice [1] ('" + validButtons.get(1).title + "')");
                }
            } else if (validButtons.size() == 1) {
                // A single button is assigned only when nothing was recognised by title.
                if (acceptIntent == null && rejectIntent == null) {
                    BikeBleManager manager = BikeBleManager.Companion.getInstance(this);
                    if (isOngoing || manager.callState == CallState.ACTIVE_CALL) {
                        rejectIntent = validButtons.get(0).actionIntent;
                        AppLog.debug("WhatsAppAudit", "Única acción asignada a COLGAR (llamada activa)");
                    } else {
                        acceptIntent = validButtons.get(0).actionIntent;
                        AppLog.debug("WhatsAppAudit", "Única acción asignada a ACEPTAR");
                    }
                }
            }
        }

        AppLog.log("I", "WhatsAppAudit", "Resultado final: AcceptIntent=" + (acceptIntent != null) + ", RejectIntent=" + (rejectIntent != null));
    }

    /**
     * On API 34 and later the send carries options that request background activity start mode 1
     * through reflection. If that send throws, a plain send() is tried once, and a second failure
     * is only logged, so callers never see an exception.
     */
    public final void sendCallIntent(PendingIntent intent, boolean isAccept) {
        String actionName = "";
        if (isAccept) {
            actionName = "ACEPTAR";
        } else {
            actionName = "RECHAZAR/COLGAR";
        }

        AppLog.log("I", "CallAudit", "Iniciando envío de PendingIntent para " + actionName + "...");
        try {
            android.os.Bundle bgActivityOptions = null;
            if (android.os.Build.VERSION.SDK_INT >= 34) {
                android.app.ActivityOptions options = android.app.ActivityOptions.makeBasic();
                try {
                    java.lang.reflect.Method setMethod = android.app.ActivityOptions.class.getMethod("setPendingIntentBackgroundActivityStartMode", int.class);
                    setMethod.invoke(options, 1);
                } catch (Exception e) {}
                bgActivityOptions = options.toBundle();
            }
            intent.send(this, 0, null, null, null, null, bgActivityOptions);
            AppLog.log("I", "CallAudit", "Acción de llamada " + actionName + " ejecutada con éxito vía PendingIntent con options");
        } catch (Exception e1) {
            AppLog.log("W", "CallAudit", "Reintentando enviar PendingIntent " + actionName + " sin options: " + e1.getMessage());
            try {
                intent.send();
                AppLog.log("I", "CallAudit", "Acción de llamada " + actionName + " enviada con éxito sin options");
            } catch (Exception e2) {
                AppLog.error("CallAudit", "Error final enviando acción de llamada ".concat(actionName), e2);
            }
        }
    }

    /**
     * Scans the currently active notifications for a messenger or call notification that looks
     * like a call, and keeps the first one whose extraction yields an accept or reject intent.
     * isWhatsAppCall is then set from its package. Any exception is logged as a warning and leaves
     * the intents from the last extraction attempt.
     */
    public final void scanActiveNotificationsForCall() {
        try {
            StatusBarNotification[] activeSbns = getActiveNotifications();
            if (activeSbns != null) {
                AppLog.log("I", "CallAudit", "Escaneando " + activeSbns.length + " notificaciones activas en el sistema...");
                for (StatusBarNotification sbn : activeSbns) {
                    String pkg = sbn.getPackageName();

                    if (pkg != null && (pkg.equals("com.whatsapp") || pkg.equals("com.whatsapp.w4b") || pkg.equals("org.telegram.messenger") || isCallNotification(sbn))) {
                        Notification notif = sbn.getNotification();
                        if (notif == null) continue;

                        String title = "";
                        Bundle extras = notif.extras;
                        if (extras != null) {
                            CharSequence t = extras.getCharSequence("android.title");
                            if (t != null) title = t.toString();
                        }

                        String text = "";
                        if (extras != null) {
                            CharSequence x = extras.getCharSequence("android.text");
                            if (x != null) text = x.toString();
                        }

                        boolean hasActions = notif.actions != null && notif.actions.length != 0;
                        String cat = notif.category;
                        AppLog.log("I", "CallAudit", "Candidata activa: pkg=" + pkg + ", title='" + title + "', text='" + text + "', cat=" + cat + ", hasActions=" + hasActions);

                        // A call notification with actions counts as a candidate. Each
                        // extractCallActions call resets both intents, so when the loop ends
                        // without a hit they are left null.
                        boolean isCallCandidate = Objects.equals(cat, "call") ||
                                StringsKt.contains(text, "llamada", true) ||
                                StringsKt.contains(text, "call", true) ||
                                (hasActions && isCallNotification(sbn));

                        if (isCallCandidate) {
                            boolean isOngoingNotif = (notif.flags & Notification.FLAG_ONGOING_EVENT) != 0;
                            extractCallActions(notif, isOngoingNotif);

                            if (acceptIntent != null || rejectIntent != null) {
                                AppLog.log("I", "CallAudit", "¡Acción de llamada rescatada exitosamente de activeNotifications de " + pkg + "!");
                                BikeBleManager manager = BikeBleManager.Companion.getInstance(this);
                                manager.isWhatsAppCall = pkg.equals("com.whatsapp") || pkg.equals("com.whatsapp.w4b") || pkg.equals("org.telegram.messenger");
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.log("W", "CallAudit", "Error escaneando activeNotifications: " + e.getMessage());
        }
    }

    /**
     * Pipeline: read the text fields, drop sharing and traffic notices, classify the maneuver,
     * parse step and total distance, work out the ETA, pick the next street, send the frame to the
     * bike, then update BikerBleService's destination, log, notification text and arrival
     * handling.
     */
    public final void handleGoogleMapsNotification(StatusBarNotification sbn) {
        Notification notif = sbn.getNotification();
        if (notif == null) return;
        Bundle extras = notif.extras;
        if (extras == null) return;

        CharSequence t1 = extras.getCharSequence("android.title");
        String title = StringsKt.trim((t1 != null ? t1 : "").toString()).toString();

        CharSequence t2 = extras.getCharSequence("android.text");
        String text = StringsKt.trim((t2 != null ? t2 : "").toString()).toString();

        CharSequence t3 = extras.getCharSequence("android.subText");
        String subText = StringsKt.trim((t3 != null ? t3 : "").toString()).toString();

        CharSequence t4 = extras.getCharSequence("android.bigText");
        String bigText = StringsKt.trim((t4 != null ? t4 : "").toString()).toString();

        CharSequence t5 = extras.getCharSequence("android.summaryText");
        String summaryText = StringsKt.trim((t5 != null ? t5 : "").toString()).toString();

        AppLog.debug("NavNotificationListener", "Google Maps raw notif -> title='" + title + "', text='" + text + "', subText='" + subText + "', bigText='" + bigText + "', summaryText='" + summaryText + "'");

        // A notice counts as traffic when title and text are both blank, or when the title
        // mentions "tráfico" and contains no letter "m" at all (ignoring case), which also rules
        // out "km". A title carrying a distance such as "300 m" is therefore kept.
        boolean isTraffic = (StringsKt.isBlank(title) && StringsKt.isBlank(text)) || (StringsKt.contains(title, "tráfico", true) && !StringsKt.contains(title, "m", true) && !StringsKt.contains(title, "km", true));
        if (StringsKt.contains(title, "compartir", true) || StringsKt.contains(text, "compartiendo tu ubicación", true) || isTraffic) return;

        BikerBleService service = BikerBleService.instance;
        // When native navigation is active and not recalculating, Maps guidance is ignored so the
        // two sources do not fight over the bike display.
        if (service != null && service.isNativeNavigating && !service.isRecalculating) {
            AppLog.debug("NavNotificationListener", "Notificación de Google Maps ignorada: Navegación nativa activa hacia '" + service.destinationName + "'");
            return;
        }

        // The maneuver phrase drives most of the classification. The stripped concatenation of
        // title, bigText and text is used only for arrival phrases and the last-resort left/right
        // tests.
        String instruction = extractStreetName(title, bigText, text);
        String lowerInstruction = instruction.toLowerCase(Locale.ROOT);

        String cleanAllText = stripEtaText(title + " " + bigText + " " + text);
        String lowerAllText = cleanAllText.toLowerCase(Locale.ROOT);

        boolean isArrived = StringsKt.contains(lowerInstruction, "has llegado", false) ||
                StringsKt.contains(lowerInstruction, "llegaste", false) ||
                StringsKt.contains(lowerInstruction, "you have arrived", false) ||
                StringsKt.contains(lowerInstruction, "you've arrived", false) ||
                StringsKt.contains(lowerInstruction, "destino alcanzado", false) ||
                StringsKt.contains(lowerInstruction, "tu destino está", false) ||
                StringsKt.contains(lowerInstruction, "el destino está", false) ||
                StringsKt.contains(lowerInstruction, "tu destino estará", false) ||
                StringsKt.contains(lowerInstruction, "el destino estará", false) ||
                StringsKt.contains(lowerInstruction, "destination is on", false) ||
                StringsKt.contains(lowerInstruction, "destination will be", false) ||
                StringsKt.contains(lowerInstruction, "destino a la derecha", false) ||
                StringsKt.contains(lowerInstruction, "destino a la izquierda", false) ||
                StringsKt.contains(lowerInstruction, "destino a tu derecha", false) ||
                StringsKt.contains(lowerInstruction, "destino a tu izquierda", false) ||
                StringsKt.contains(lowerAllText, "has llegado a tu destino", false) ||
                StringsKt.contains(lowerAllText, "llegaste a tu destino", false) ||
                StringsKt.contains(lowerAllText, "has llegado al destino", false) ||
                StringsKt.contains(lowerAllText, "you have arrived", false) ||
                StringsKt.contains(lowerAllText, "you've arrived at", false);

        TurnType turnType;

        // An arrival phrase paired with a turn word, such as "gira a la derecha y tu destino está
        // a la izquierda", is classified as a turn, not as arrival.
        boolean hasTurnWord = StringsKt.contains(lowerInstruction, "gira ", false) || StringsKt.contains(lowerInstruction, "gire ", false) ||
                StringsKt.contains(lowerInstruction, "dobla ", false) || StringsKt.contains(lowerInstruction, "doble ", false) ||
                StringsKt.contains(lowerInstruction, "turn ", false) || StringsKt.contains(lowerInstruction, "rotonda", false) ||
                StringsKt.contains(lowerInstruction, "roundabout", false) || StringsKt.contains(lowerInstruction, "u-turn", false) ||
                StringsKt.contains(lowerInstruction, "giro en u", false) || StringsKt.contains(lowerInstruction, "vuelta en u", false);

        // The tests run in order and the first one that matches wins. Roundabouts always map to
        // ROUNDABOUT_RIGHT, sharp and slight turns are tested before plain turns, and any ramp,
        // exit or merge not marked left becomes RAMP_RIGHT. For example, "Gira ligeramente a la
        // derecha" matches "liger" plus "derecha" and gives TURN_SLIGHT_RIGHT.
        if (isArrived && !hasTurnWord) {
            turnType = TurnType.DESTINATION_REACHED;
        } else if (StringsKt.contains(lowerInstruction, "recalcul", false) || StringsKt.contains(lowerInstruction, "rerouting", false) ||
                StringsKt.contains(lowerInstruction, "buscando ruta", false) || StringsKt.contains(lowerInstruction, "re-routing", false)) {
            turnType = TurnType.WRONG_WAY;
        } else if (StringsKt.contains(lowerInstruction, "rotonda", false) || StringsKt.contains(lowerInstruction, "roundabout", false) ||
                StringsKt.contains(lowerInstruction, "glorieta", false) || StringsKt.contains(lowerInstruction, "redondel", false) ||
                StringsKt.contains(lowerInstruction, "traffic circle", false) || StringsKt.contains(lowerInstruction, "rotary", false)) {
            turnType = TurnType.ROUNDABOUT_RIGHT;
        } else if (StringsKt.contains(lowerInstruction, "u-turn", false) || StringsKt.contains(lowerInstruction, "u turn", false) ||
                StringsKt.contains(lowerInstruction, "uturn", false) || StringsKt.contains(lowerInstruction, "gira en u", false) ||
                StringsKt.contains(lowerInstruction, "gire en u", false) || StringsKt.contains(lowerInstruction, "giro en u", false) ||
                StringsKt.contains(lowerInstruction, "vuelta en u", false) || StringsKt.contains(lowerInstruction, "cambio de sentido", false) ||
                StringsKt.contains(lowerInstruction, "dar la vuelta", false) || StringsKt.contains(lowerInstruction, "da la vuelta", false) ||
                StringsKt.contains(lowerInstruction, "dé la vuelta", false) || StringsKt.contains(lowerInstruction, "de la vuelta", false) ||
                StringsKt.contains(lowerInstruction, "make a u-turn", false) || StringsKt.contains(lowerInstruction, "take a u-turn", false) ||
                StringsKt.contains(lowerInstruction, "haz un giro en u", false) ||
                (StringsKt.contains(lowerInstruction, "retorno", false) && (StringsKt.contains(lowerInstruction, "toma", false) ||
                        StringsKt.contains(lowerInstruction, "haz", false) || StringsKt.contains(lowerInstruction, "en el", false) || StringsKt.contains(lowerInstruction, "giro", false)))) {
            turnType = TurnType.U_TURN;
        } else if (((StringsKt.contains(lowerInstruction, "pronunciad", false) || StringsKt.contains(lowerInstruction, "cerrad", false) ||
                StringsKt.contains(lowerInstruction, "sharp", false) || StringsKt.contains(lowerInstruction, "hard", false)) &&
                (StringsKt.contains(lowerInstruction, "derecha", false) || StringsKt.contains(lowerInstruction, "right", false) || StringsKt.contains(lowerInstruction, "der", false)))) {
            turnType = TurnType.TURN_SHARP_RIGHT;
        } else if (((StringsKt.contains(lowerInstruction, "pronunciad", false) || StringsKt.contains(lowerInstruction, "cerrad", false) ||
                StringsKt.contains(lowerInstruction, "sharp", false) || StringsKt.contains(lowerInstruction, "hard", false)) &&
                (StringsKt.contains(lowerInstruction, "izq", false) || StringsKt.contains(lowerInstruction, "left", false)))) {
            turnType = TurnType.TURN_SHARP_LEFT;
        } else if (((StringsKt.contains(lowerInstruction, "leve", false) || StringsKt.contains(lowerInstruction, "liger", false) ||
                StringsKt.contains(lowerInstruction, "slight", false) || StringsKt.contains(lowerInstruction, "bear right", false) || StringsKt.contains(lowerInstruction, "soft right", false)) &&
                (StringsKt.contains(lowerInstruction, "derecha", false) || StringsKt.contains(lowerInstruction, "right", false) || StringsKt.contains(lowerInstruction, "der", false)))) {
            turnType = TurnType.TURN_SLIGHT_RIGHT;
        } else if (((StringsKt.contains(lowerInstruction, "leve", false) || StringsKt.contains(lowerInstruction, "liger", false) ||
                StringsKt.contains(lowerInstruction, "slight", false) || StringsKt.contains(lowerInstruction, "bear left", false) || StringsKt.contains(lowerInstruction, "soft left", false)) &&
                (StringsKt.contains(lowerInstruction, "izq", false) || StringsKt.contains(lowerInstruction, "left", false)))) {
            turnType = TurnType.TURN_SLIGHT_LEFT;
        } else if (((StringsKt.contains(lowerInstruction, "bifurc", false) || StringsKt.contains(lowerInstruction, "fork", false)) &&
                (StringsKt.contains(lowerInstruction, "derecha", false) || StringsKt.contains(lowerInstruction, "right", false) || StringsKt.contains(lowerInstruction, "der", false)))) {
            turnType = TurnType.FORK_RIGHT;
        } else if (((StringsKt.contains(lowerInstruction, "bifurc", false) || StringsKt.contains(lowerInstruction, "fork", false)) &&
                (StringsKt.contains(lowerInstruction, "izq", false) || StringsKt.contains(lowerInstruction, "left", false)))) {
            turnType = TurnType.FORK_LEFT;
        } else if (((StringsKt.contains(lowerInstruction, "rampa", false) || StringsKt.contains(lowerInstruction, "salida", false) ||
                StringsKt.contains(lowerInstruction, "exit", false) || StringsKt.contains(lowerInstruction, "incorpor", false)) &&
                (StringsKt.contains(lowerInstruction, "izq", false) || StringsKt.contains(lowerInstruction, "left", false)))) {
            turnType = TurnType.RAMP_LEFT;
        } else if (StringsKt.contains(lowerInstruction, "rampa", false) || StringsKt.contains(lowerInstruction, "salida", false) ||
                StringsKt.contains(lowerInstruction, "exit", false) || StringsKt.contains(lowerInstruction, "incorpor", false)) {
            turnType = TurnType.RAMP_RIGHT;
        } else if ((StringsKt.contains(lowerInstruction, "mantente a la derecha", false) || StringsKt.contains(lowerInstruction, "manténte a la derecha", false) ||
                StringsKt.contains(lowerInstruction, "mantén la derecha", false) || StringsKt.contains(lowerInstruction, "manten la derecha", false) ||
                StringsKt.contains(lowerInstruction, "keep right", false) || StringsKt.contains(lowerInstruction, "stay right", false) ||
                StringsKt.contains(lowerInstruction, "hacia la derecha", false) || StringsKt.contains(lowerInstruction, "ve a la derecha", false))) {
            turnType = TurnType.KEEP_RIGHT;
        } else if ((StringsKt.contains(lowerInstruction, "mantente a la izquierda", false) || StringsKt.contains(lowerInstruction, "manténte a la izquierda", false) ||
                StringsKt.contains(lowerInstruction, "mantén la izquierda", false) || StringsKt.contains(lowerInstruction, "manten la izquierda", false) ||
                StringsKt.contains(lowerInstruction, "keep left", false) || StringsKt.contains(lowerInstruction, "stay left", false) ||
                StringsKt.contains(lowerInstruction, "hacia la izquierda", false) || StringsKt.contains(lowerInstruction, "ve a la izquierda", false))) {
            turnType = TurnType.KEEP_LEFT;
        } else if ((StringsKt.contains(lowerInstruction, "gira a la derecha", false) || StringsKt.contains(lowerInstruction, "gire a la derecha", false) ||
                StringsKt.contains(lowerInstruction, "dobla a la derecha", false) || StringsKt.contains(lowerInstruction, "doble a la derecha", false) ||
                StringsKt.contains(lowerInstruction, "turn right", false) || StringsKt.contains(lowerInstruction, "take a right", false) ||
                StringsKt.contains(lowerInstruction, "make a right", false) || StringsKt.contains(lowerInstruction, "right turn", false) ||
                StringsKt.contains(lowerInstruction, "right onto", false) || StringsKt.contains(lowerInstruction, "right on ", false) ||
                ((StringsKt.contains(lowerInstruction, "derecha", false) || StringsKt.contains(lowerInstruction, "right", false)) &&
                        !StringsKt.contains(lowerInstruction, "izquierda", false) && !StringsKt.contains(lowerInstruction, "left", false)))) {
            turnType = TurnType.TURN_RIGHT;
        } else if ((StringsKt.contains(lowerInstruction, "gira a la izquierda", false) || StringsKt.contains(lowerInstruction, "gire a la izquierda", false) ||
                StringsKt.contains(lowerInstruction, "dobla a la izquierda", false) || StringsKt.contains(lowerInstruction, "doble a la izquierda", false) ||
                StringsKt.contains(lowerInstruction, "turn left", false) || StringsKt.contains(lowerInstruction, "take a left", false) ||
                StringsKt.contains(lowerInstruction, "make a left", false) || StringsKt.contains(lowerInstruction, "left turn", false) ||
                StringsKt.contains(lowerInstruction, "left onto", false) || StringsKt.contains(lowerInstruction, "left on ", false) ||
                ((StringsKt.contains(lowerInstruction, "izquierda", false) || StringsKt.contains(lowerInstruction, "izq", false) || StringsKt.contains(lowerInstruction, "left", false)) &&
                        !StringsKt.contains(lowerInstruction, "derecha", false) && !StringsKt.contains(lowerInstruction, "right", false)))) {
            turnType = TurnType.TURN_LEFT;
        } else if (StringsKt.contains(lowerInstruction, "continúa", false) || StringsKt.contains(lowerInstruction, "continua", false) ||
                StringsKt.contains(lowerInstruction, "recto", false) || StringsKt.contains(lowerInstruction, "straight", false) ||
                StringsKt.contains(lowerInstruction, "sigue", false) || StringsKt.contains(lowerInstruction, "head ", false) ||
                StringsKt.contains(lowerInstruction, "drive ", false) || StringsKt.contains(lowerInstruction, "derecho", false) ||
                StringsKt.contains(lowerInstruction, "continue", false) || StringsKt.contains(lowerInstruction, "keep straight", false)) {
            turnType = TurnType.STRAIGHT;
        } else if ((StringsKt.contains(lowerAllText, "turn right", false) || StringsKt.contains(lowerAllText, "gira a la derecha", false) ||
                StringsKt.contains(lowerAllText, "dobla a la derecha", false)) &&
                !StringsKt.contains(lowerAllText, "turn left", false) && !StringsKt.contains(lowerAllText, "izquierda", false)) {
            turnType = TurnType.TURN_RIGHT;
        } else if ((StringsKt.contains(lowerAllText, "turn left", false) || StringsKt.contains(lowerAllText, "gira a la izquierda", false) ||
                StringsKt.contains(lowerAllText, "dobla a la izquierda", false)) &&
                !StringsKt.contains(lowerAllText, "turn right", false) && !StringsKt.contains(lowerAllText, "derecha", false)) {
            turnType = TurnType.TURN_LEFT;
        } else {
            turnType = TurnType.STRAIGHT;
        }

        DistanceInfo stepDist = null;

        // These Kotlin Regex objects have no IGNORE_CASE and accept a no-break space (U+00A0)
        // between number and unit. The metre lookahead keeps "min" from being read as metres.
        Regex kmPat = new Regex("([0-9]+[.,]?[0-9]*)[\\s\\u00A0]*(?:km|kil[oó]metros)");
        Regex mPat = new Regex("([0-9]+)[\\s\\u00A0]*(?:m|metros)(?!in)");
        Regex miPat = new Regex("([0-9]+[.,]?[0-9]*)[\\s\\u00A0]*(?:mi|miles|millas)");
        Regex ftPat = new Regex("([0-9]+(?:,[0-9]+)?)[\\s\\u00A0]*(?:ft|feet|pies)");

        // The step distance comes from the title first, then bigText, then text. When none
        // matches, a 0 m step is used, so later comparisons on stepDist.meters never see null.
        stepDist = parseDistanceWithPatterns(ftPat, miPat, mPat, kmPat, title);
        if (stepDist == null) {
            stepDist = parseDistanceWithPatterns(ftPat, miPat, mPat, kmPat, bigText);
            if (stepDist == null) {
                stepDist = parseDistanceWithPatterns(ftPat, miPat, mPat, kmPat, text);
                if (stepDist == null) {
                    stepDist = new DistanceInfo(0.0d, DistanceUnit2.METER, "0 m", 0);
                }
            }
        }

        DistanceInfo totalDist = parseDistance(summaryText);
        if (totalDist == null) {
            totalDist = parseDistance(subText);
            if (totalDist == null) {
                totalDist = parseDistance(bigText);
                if (totalDist == null) {
                    totalDist = parseDistance(text);
                }
            }
        }
        // La distancia total nunca puede ser menor que la del paso actual
        if (totalDist == null || totalDist.meters < stepDist.meters) {
            // For example, with a step of 800 m and a parsed total of 500 m, a previous total of
            // 3000 m is reused. With no earlier total of at least 800 m, the step itself becomes
            // the total.
            if (lastTotalDistance != null && lastTotalDistance.meters >= stepDist.meters) {
                totalDist = lastTotalDistance;
            } else {
                totalDist = stepDist;
            }
        }

        int etaHour = -1;
        int etaMinute = -1;
        boolean isAm = true;

        // Only subText and text are searched for the arrival time, so a clock time in the title is
        // ignored.
        String completeStr2 = subText + " " + text;
        Pattern etaPat = Pattern.compile("([0-9]{1,2}):([0-9]{2})[\\s\\u00A0]*(am|pm|a\\.?\\s*m\\.?|p\\.?\\s*m\\.?)?", 66);
        Matcher etaMatcher = etaPat.matcher(completeStr2);
        MatchResult etaMatch = new Regex(etaMatcher.pattern().pattern(), RegexOption.IGNORE_CASE).find(completeStr2, 0);
        if (etaMatch != null) {
            Integer etaHourVal = StringsKt.toIntOrNull((String) etaMatch.getGroupValues().get(1));
            int etaHour1 = etaHourVal != null ? etaHourVal.intValue() : 12;
            Integer etaMinVal = StringsKt.toIntOrNull((String) etaMatch.getGroupValues().get(2));
            int etaMinute1 = etaMinVal != null ? etaMinVal.intValue() : 0;
            String amPmStr = ((String) etaMatch.getGroupValues().get(3)).toLowerCase(Locale.ROOT);
            // Without a "p" in the suffix, an hour below 12 or an "a" in the suffix means AM, and
            // the hour is then folded to 1–12. For example, "14:35" gives 2:35 PM, "0:15" gives
            // 12:15 AM, and "12:30" without a suffix gives 12:30 PM.
            boolean isAm1 = !StringsKt.contains(amPmStr, "p", false) && (StringsKt.contains(amPmStr, "a", false) || etaHour1 < 12);
            if (etaHour1 > 12) etaHour1 -= 12;
            if (etaHour1 == 0) etaHour1 = 12;
            Triple<Integer, Integer, Boolean> etaTriple = new Triple<>(etaHour1, etaMinute1, isAm1);
            int etaHour1_1 = ((Number) etaTriple.getFirst()).intValue();
            int etaMinute1_1 = ((Number) etaTriple.getSecond()).intValue();
            boolean isAm2 = (Boolean) etaTriple.getThird();
            etaHour = etaHour1_1;
            etaMinute = etaMinute1_1;
            isAm = isAm2;
        } else {
            Pattern etaPatMins = Pattern.compile("([0-9]+)[\\s\\u00A0]*(?:min|minutos)", 66);
            Matcher etaMatcherMins = etaPatMins.matcher(completeStr2);
            MatchResult etaMatchMins = new Regex(etaMatcherMins.pattern().pattern(), RegexOption.IGNORE_CASE).find(completeStr2, 0);
            // Without a clock time, the ETA is the current local time plus any "N min" found. For
            // example, 10:50 AM plus "25 min" gives 11:15 AM. Calendar.HOUR runs 0–11, so 0 is
            // shown as 12. Both branches assign the ETA, so it is never left at -1.
            Calendar cal = Calendar.getInstance();
            if (etaMatchMins != null) {
                Integer minsVal = StringsKt.toIntOrNull((String) etaMatchMins.getGroupValues().get(1));
                int mins = minsVal != null ? minsVal.intValue() : 0;
                cal.add(Calendar.MINUTE, mins);
            }
            int etaHour1 = cal.get(Calendar.HOUR);
            if (etaHour1 == 0) etaHour1 = 12;
            int etaMinute1 = cal.get(Calendar.MINUTE);
            boolean isAm1 = cal.get(Calendar.AM_PM) == Calendar.AM;
            etaHour = etaHour1;
            etaMinute = etaMinute1;
            isAm = isAm1;
        }

        String nextStreetName = "";
        // Sources are tried in the order bigText, text, title, and markers in list order within
        // each source. The text after the first marker that leaves something behind is cleaned,
        // and the first cleaned result other than "Siguiente giro" becomes the street. For
        // example, "Turn right onto Main St" gives "Main St".
        List<String> turnsSources = (List<String>) Arrays.asList(new String[]{bigText, text, title});
        List<String> directionMarkers = (List<String>) Arrays.asList(new String[]{" toward ", " towards ", " onto ", " on ", " en ", " por ", " hacia ", " to ", " at "});

        for (String source : turnsSources) {
            if (!StringsKt.isBlank(source)) {
                for (String marker : directionMarkers) {
                    String sourceLower = source.toLowerCase(Locale.ROOT);
                    int index = StringsKt.indexOf(sourceLower, marker, 0, false);
                    if (index != -1 && marker.length() + index < source.length()) {
                        String part = source.substring(marker.length() + index);
                        String cleaned = cleanTurnText(part);
                        if (!StringsKt.isBlank(cleaned) && !cleaned.equals("Siguiente giro")) {
                            nextStreetName = cleaned;
                            break;
                        }
                    }
                }
                if (!StringsKt.isBlank(nextStreetName)) break;
            }
        }

        // Without a marker, the text stripped of time and distance is cleaned instead, and the
        // title is the last resort before the "Siguiente giro" placeholder.
        if (StringsKt.isBlank(nextStreetName) || nextStreetName.equals("Siguiente giro")) {
            String cleanTextTime = stripTimeAndDistance(text);
            String cleanTextTimeTrimmed = StringsKt.trim(cleanTextTime).toString();
            if (!StringsKt.isBlank(cleanTextTimeTrimmed)) {
                String cleaned1 = cleanTurnText(cleanTextTimeTrimmed);
                if (!StringsKt.isBlank(cleaned1) && !cleaned1.equals("Siguiente giro")) {
                    nextStreetName = cleaned1;
                }
            }
            if (StringsKt.isBlank(nextStreetName) || nextStreetName.equals("Siguiente giro")) {
                nextStreetName = cleanTurnText(title);
                if (nextStreetName.length() == 0) {
                    nextStreetName = "Siguiente giro";
                }
            }
        }

        nextStreetName = ApiConstants2.orDefault(nextStreetName, "Siguiente giro");
        String finalNextStreet = nextStreetName;

        // The maneuver and total are stored for the next update, where lastTotalDistance serves as
        // the fallback when the total cannot be parsed.
        this.lastManeuver = turnType;
        this.lastTotalDistanceValue = totalDist.meters;
        this.lastTotalDistance = totalDist;

        // A fresh Maps notification means guidance continues, so the clear task scheduled by an
        // earlier removal is cancelled.
        if (pendingClearTask != null) {
            handler.removeCallbacks(pendingClearTask);
            pendingClearTask = null;
        }

        // Mientras falten más de 10 m al destino, a la moto se envía "recto"
        TurnType bleTurnType = turnType;
        // For example, "destination in 150 m" is sent to the bike as STRAIGHT, and
        // DESTINATION_REACHED is sent only once the step is 10 m or less. The log and
        // NavigationLog still record the unmodified turn type.
        if (turnType == TurnType.DESTINATION_REACHED && stepDist.meters > 10) {
            bleTurnType = TurnType.STRAIGHT;
        }

        AppLog.info("NavNotificationListener", "TBT Maps -> Maniobra: " + turnType + " (BLE: " + bleTurnType + ") | Paso: " + stepDist.label + " (unidad: " + stepDist.unit + ") | Total: " + totalDist.label + " (unidad: " + totalDist.unit + ") | ETA: " + etaHour + ":" + etaMinute + " (AM=" + isAm + ") | Calle: '" + finalNextStreet + "'");

        BikeBleManager manager = BikeBleManager.Companion.getInstance(this);
        BikeBleManager.sendNavigationWithDefaults(manager, bleTurnType, stepDist.meters, totalDist.toMeters(), etaHour, etaMinute, isAm, finalNextStreet, stepDist.unit, stepDist.value, totalDist.unit, totalDist.value, 128);

        BikerBleService bleService = BikerBleService.instance;
        // startForegroundService only starts the service asynchronously, so instance is usually
        // still null right after the call. The destination, log and notification updates below are
        // then skipped until a later Maps notification.
        if (bleService == null) {
            try {
                Intent intent = new Intent(this, BikerBleService.class);
                intent.putExtra("notification_title", "Navegación con Google Maps");
                startForegroundService(intent);
            } catch (Exception e) {
                AppLog.error("NavNotificationListener", "Error iniciando BikerBleService desde listener", e);
            }
            bleService = BikerBleService.instance;
        }

        if (bleService != null) {
            // Google Maps navigation mode is started only once per trip; later notifications just
            // refresh the data.
            if (!bleService.isGoogleMapsNavigating) {
                bleService.startGoogleMapsNavigation();
            }

            String destinationName;
            // The destination is the text after "hacia ", "toward " or "towards ", found ignoring
            // case. "towards X" does not contain "toward " with a trailing space, so it reaches
            // the third test. For example, "Hacia Plaza Mayor" gives "Plaza Mayor". Text without
            // "min", "km" or "mi" is used whole, and anything else falls back to the next street.
            if (!StringsKt.isBlank(text) && StringsKt.contains(text, "hacia ", true)) {
                int idx = StringsKt.indexOf(text, "hacia ", 0, true);
                destinationName = StringsKt.trim(text.substring(idx + 6)).toString();
            } else if (!StringsKt.isBlank(text) && StringsKt.contains(text, "toward ", true)) {
                int idx = StringsKt.indexOf(text, "toward ", 0, true);
                destinationName = StringsKt.trim(text.substring(idx + 7)).toString();
            } else if (!StringsKt.isBlank(text) && StringsKt.contains(text, "towards ", true)) {
                int idx = StringsKt.indexOf(text, "towards ", 0, true);
                destinationName = StringsKt.trim(text.substring(idx + 8)).toString();
            } else if (!StringsKt.isBlank(text) && !StringsKt.contains(text, "min", true) && !StringsKt.contains(text, "km", true) && !StringsKt.contains(text, "mi", true)) {
                destinationName = text;
            } else {
                destinationName = finalNextStreet;
            }

            int currentDistMeters = totalDist.toMeters();

            if (!StringsKt.isBlank(destinationName) && !destinationName.equals("Siguiente giro") && !destinationName.equals("Destino")) {
                String cleaned = StringsKt.removePrefix(destinationName, "Hacia ");
                cleaned = StringsKt.removePrefix(cleaned, "hacia ");
                String cleanName = StringsKt.trim(cleaned).toString();

                if (!StringsKt.isBlank(cleanName)) {
                    // The service's destination is overwritten only while it is blank, "Destino"
                    // or starts with "Siguiente", so the first real name found during a trip
                    // stays. NavigationLog, by contrast, receives destinationName on every update
                    // below.
                    if (StringsKt.isBlank(bleService.destinationName) || Objects.equals(bleService.destinationName, "Destino") || StringsKt.startsWith(bleService.destinationName, "Siguiente", false)) {
                        bleService.destinationName = cleanName;
                        NavigationLog.INSTANCE.updateDestination(cleanName);
                    }
                }
            }

            // stepCounter is seeded with the first non-zero total distance in metres and is left
            // alone afterwards.
            if (bleService.stepCounter == 0 && currentDistMeters > 0) {
                bleService.stepCounter = currentDistMeters;
            }

            String formattedEta = "";
            if (etaHour >= 0 && etaMinute >= 0) {
                // String.format is called without a locale, so digits follow the device default
                // locale. For example, 2, 35 and PM give "02:35 PM".
                formattedEta = String.format("%02d:%02d %s", java.util.Arrays.copyOf(new Object[]{Integer.valueOf(etaHour), Integer.valueOf(etaMinute), isAm ? "AM" : "PM"}, 3));
            }

            // mapsStreet is computed from the same inputs as instruction above, so it holds the
            // same maneuver phrase.
            String mapsStreet = extractStreetName(title, bigText, text);

            NavigationLog.INSTANCE.updateDestination(destinationName);
            NavigationLog.INSTANCE.logGoogleMapsTurn(turnType, stepDist.toMeters(), totalDist.toMeters(), formattedEta, finalNextStreet, mapsStreet, stepDist.formatText(), totalDist.formatText());

            String navText = "";
            switch (turnType) {
                case DESTINATION_REACHED:
                    if (stepDist.toMeters() <= 10) {
                        navText = "¡Llegaste a tu destino!";
                    } else {
                        navText = "Destino a ".concat(stepDist.formatText());
                    }
                    break;
                default:
                    String connector = "En";
                    // The connector switches to "In" when the title or text starts with "in ",
                    // ignoring case. For example, a step of 300 m to "Av. Sol" gives "En 300 m •
                    // Av. Sol".
                    if (StringsKt.startsWith(title, "in ", true) || StringsKt.startsWith(text, "in ", true)) {
                        connector = "In";
                    }
                    navText = connector + " " + stepDist.formatText() + " • " + finalNextStreet;
                    break;
            }

            String customNotifText = "Google Maps • ".concat(navText);
            BikerBleService.updateNotification2(bleService, customNotifText);

            // A trip ends, and is stored in history, only when the destination is within 10 m and
            // the total is at most 80 m or equal to the step. A plain "destination in 500 m" does
            // not stop navigation.
            if (turnType == TurnType.DESTINATION_REACHED && stepDist.toMeters() <= 10 && (totalDist.toMeters() <= 80 || totalDist.toMeters() == stepDist.toMeters())) {
                AppLog.info("NavNotificationListener", "Llegada al destino final detectada en Google Maps (step=" + stepDist.formatText() + ", total=" + totalDist.formatText() + ") -> Guardando en historial");
                bleService.stopGoogleMapsNavigation(true);
            }
        }
    }
}
