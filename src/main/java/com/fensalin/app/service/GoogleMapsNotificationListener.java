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

import com.fensalin.app.ble.BikeBleManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import unnamed.bn0;
import unnamed.bw0;
import unnamed.cr0;
import unnamed.d91;
import unnamed.fh;
import unnamed.gf0;
import unnamed.gh;
import unnamed.hf0;
import unnamed.hn0;
import unnamed.in0;
import unnamed.jn0;
import unnamed.k41;
import unnamed.l0;
import unnamed.o60;
import unnamed.q41;
import unnamed.r41;
import unnamed.rm0;
import unnamed.s41;
import unnamed.sm0;
import unnamed.zm0;

/**
 * Receives every posted and removed notification. It turns Google Maps guidance into turn-by-turn
 * frames, phone and WhatsApp/Telegram calls into call state, and VIP messages into alerts on the
 * bike, all through BikeBleManager. Most of its state lives in plain fields shared between
 * onNotificationPosted and onNotificationRemoved.
 */
public final class GoogleMapsNotificationListener extends NotificationListenerService {

    public static final int NO_FLAGS = 0;

    public String callerName = "";
    public long lastSmsTime = 0;
    public String lastSmsSender = "";
    public long lastMissedCallTime = 0;
    public String lastMissedCaller = "";
    public boolean callInProgress = false;

    /**
     * One entry per lower-cased sender, holding the key of the last message processed. This class
     * only adds to it.
     */
    public final LinkedHashMap<String, String> processedKeys = new LinkedHashMap<>();

    public PendingIntent rejectIntent;
    public PendingIntent acceptIntent;

    public TurnType lastManeuver = TurnType.UNKNOWN;
    /**
     * 9999 is the value before any total distance has been parsed.
     */
    public int lastTotalDistanceValue = 9999;

    public DistanceInfo lastTotalDistance;

    // Handler para posponer la tarea pendiente cuando se retira la notificación de Google Maps
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the delayed navigation clear scheduled when Maps removes its notification. It is
     * cancelled by any new Maps notification and by onDestroy.
     */
    public SwitchRunnable pendingClearTask;

    /**
     * Auto-reply send times per lower-cased sender, in elapsedRealtime milliseconds.
     */
    public final LinkedHashMap<String, Long> lastAutoReplyTimes = new LinkedHashMap<>();

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(AnimUtils.wrapContext(newBase));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        BikeBleManager manager = BikeBleManager.Companion.getInstance(this);
        manager.onCallAcceptedCallback = new CallActionCallback(this, 0);
        manager.onCallRejected = new CallActionCallback(this, 1);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the pending clear, so it cannot run after the listener is destroyed.
        if (pendingClearTask != null) {
            handler.removeCallbacks(pendingClearTask);
            pendingClearTask = null;
        }
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
        AppLog.listenerConnected.c(Boolean.TRUE);
        AppLog.log("I", "NavNotificationListener", "NotificationListener conectado y activo con el sistema Android");
    }

    @Override
    public final void onListenerDisconnected() {
        super.onListenerDisconnected();
        AppLog.listenerConnected.c(Boolean.FALSE);
        AppLog.log("W", "NavNotificationListener", "NotificationListener desconectado por el sistema Android. Solicitando rebind...");
        // The system can unbind the listener. requestRebind asks for it to be bound again, since
        // no notifications arrive until then.
        try {
            NotificationListenerService.requestRebind(new ComponentName(this, GoogleMapsNotificationListener.class));
            AppLog.log("I", "NavNotificationListener", "requestRebind solicitado para GoogleMapsNotificationListener");
        } catch (Exception e) {
            AppLog.error("NavNotificationListener", "Error en requestRebind", e);
        }
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        String title;
        String text;

        // Missing title or text extras become empty strings, so the checks below never see null.
        if (sbn == null) return;
        String targetPackage = sbn.getPackageName();
        if (targetPackage == null) return;

        Notification notification = sbn.getNotification();
        Bundle extras = notification != null ? notification.extras : null;

        CharSequence charSequence;
        if (extras == null || (charSequence = extras.getCharSequence("android.title")) == null) {
            charSequence = "";
        }
        title = k41.r0(charSequence.toString()).toString();

        CharSequence charSequence2;
        if (extras == null || (charSequence2 = extras.getCharSequence("android.text")) == null) {
            charSequence2 = "";
        }
        text = k41.r0(charSequence2.toString()).toString();

        // Flag 512 is FLAG_GROUP_SUMMARY. This block only writes an audit log line and changes no
        // state.
        if (targetPackage.equals("com.whatsapp") || targetPackage.equals("com.whatsapp.w4b") || targetPackage.equals("org.telegram.messenger") || isCallNotification(sbn)) {
            Notification notification2 = sbn.getNotification();
            int flags = notification2 != null ? notification2.flags : 0;
            boolean isGroupSummary = (flags & 512) != 0;
            Notification notification3 = sbn.getNotification();
            Notification.Action[] actions2;
            int actionsCount = (notification3 != null && (actions2 = notification3.actions) != null) ? actions2.length : 0;
            Notification notification4 = sbn.getNotification();
            AppLog.log("I", "WhatsAppAudit", "Notificación detectada: Pkg=" + targetPackage + ", Titulo='" + title + "', Texto='" + text + "', Cat=" + (notification4 != null ? notification4.category : null) + ", Flags=" + flags + " (isGroupSummary=" + isGroupSummary + "), Actions=" + actionsCount);
        }

        // Maps is handled apart from everything else and never reaches the call or message logic.
        if (targetPackage.equals("com.google.android.apps.maps")) {
            handleGoogleMapsNotification(sbn);
            return;
        }

        CallState callState = CallState.INCOMING_CALL;
        // Other apps are handled here: dialer or call-category notifications first, then SMS apps
        // matched by package name. WhatsApp and Telegram take the else branch further down.
        if (!targetPackage.equals("com.whatsapp") && !targetPackage.equals("com.whatsapp.w4b") && !targetPackage.equals("org.telegram.messenger")) {
            if (isCallNotification(sbn)) {
                if (notification != null) {
                    Bundle extras2 = notification.extras;
                    if (extras2 != null) {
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
                        String rawCallerName2 = k41.r0(rawCallerName).toString();

                        CharSequence charSequence6 = extras2.getCharSequence("android.text");
                        if (charSequence6 == null) {
                            charSequence6 = "";
                        }
                        String detectedCaller = k41.r0(charSequence6.toString()).toString();

                        String completeStr1 = rawCallerName2 + " " + detectedCaller;
                        Locale locale = Locale.ROOT;
                        String normalizedStr1 = completeStr1.toLowerCase(locale);

                        // Phone missed calls are recognised by "perdida"/"missed" in title or
                        // text, or by the "missed_call" category.
                        boolean isMissed = k41.U(normalizedStr1, "perdida", false) ||
                                k41.U(normalizedStr1, "missed", false) ||
                                o60.e(notification.category, "missed_call");

                        BikeBleManager helperInstance = BikeBleManager.Companion.getInstance(this);
                        long currentTime = SystemClock.elapsedRealtime();

                        if (isMissed) {
                            String resolvedMissedCaller = ApiConstants2.orDefault(resolveMissedCallerName(rawCallerName2, detectedCaller, "", "", "Llamada celular"), "Llamada celular");
                            // A missed call is reported again only after 2500 ms, or when the
                            // caller differs. Dialers often post the same notification several
                            // times.
                            if (currentTime - lastMissedCallTime > 2500L || !o60.e(lastMissedCaller, resolvedMissedCaller)) {
                                lastMissedCallTime = currentTime;
                                lastMissedCaller = resolvedMissedCaller;
                                AppLog.log("I", "NavNotificationListener", "Llamada celular perdida de: " + resolvedMissedCaller + " -> Enviando trama Missed Call");
                                BikeBleManager.sendMissedCall(helperInstance, resolvedMissedCaller);
                            }
                            callInProgress = false;
                        } else if (rawCallerName2.length() > 0) {
                            String finalCallerName = ApiConstants2.orDefault(rawCallerName2, "Llamada entrante");
                            callInProgress = true;
                            callerName = finalCallerName;
                            helperInstance.isWhatsAppCall = false;
                            extractCallActions(notification, false);
                            helperInstance.startButtonPolling();
                            BikerMediaFocusManager.Companion.getInstance(this).requestFocus();

                            // BLE state is rewritten only on a change. The call actions, button
                            // polling and audio focus above are refreshed on every update anyway.
                            if (helperInstance.callState != callState || !o60.e(helperInstance.callerName, finalCallerName)) {
                                AppLog.log("I", "NavNotificationListener", "Llamada celular entrante detectada en notificación: ".concat(finalCallerName));
                                helperInstance.setCallState(callState);
                                helperInstance.callerName = finalCallerName;
                                helperInstance.sendStatusFrame();
                            }
                        }
                    }
                }
            } else if (targetPackage.equals("com.google.android.apps.messaging") || k41.U(targetPackage, "mms", false) || k41.U(targetPackage, "sms", false) || k41.U(targetPackage, "messaging", false)) {
                if (notification != null) {
                    Bundle extras4 = notification.extras;
                    if (extras4 != null) {
                        CharSequence smsTitle = extras4.getCharSequence("android.title");
                        String smsTitleStr = k41.r0((smsTitle == null ? "" : smsTitle).toString()).toString();

                        CharSequence smsText = extras4.getCharSequence("android.text");
                        if (smsText == null) smsText = "";
                        String smsTextStr = k41.r0(smsText.toString()).toString();

                        CharSequence smsBigText = extras4.getCharSequence("android.bigText");
                        if (smsBigText == null) smsBigText = "";
                        String smsBigTextStr = k41.r0(smsBigText.toString()).toString();

                        String completeStr4 = smsTitleStr + " " + smsTextStr + " " + smsBigTextStr;
                        String normalizedStr4 = completeStr4.toLowerCase(Locale.ROOT);

                        // Carrier SMS announcing a missed call are dropped, because missed calls
                        // are already reported from call notifications. Alerting on them would
                        // duplicate the report as an SMS.
                        if (k41.U(normalizedStr4, "recibiste una llamada", false) ||
                                k41.U(normalizedStr4, "recibiste 1 llamada", false) ||
                                k41.U(normalizedStr4, "recibiste llamadas", false) ||
                                k41.U(normalizedStr4, "te llamo el numero", false) ||
                                k41.U(normalizedStr4, "te llamó el número", false) ||
                                k41.U(normalizedStr4, "te llamo el", false) ||
                                k41.U(normalizedStr4, "te llamó el", false) ||
                                k41.U(normalizedStr4, "llamada perdida del", false) ||
                                k41.U(normalizedStr4, "llamada perdida de", false) ||
                                k41.U(normalizedStr4, "perdiste una llamada", false) ||
                                k41.U(normalizedStr4, "aviso de llamada", false) ||
                                k41.U(normalizedStr4, "tienes una llamada perdida", false) ||
                                k41.U(normalizedStr4, "tienes llamadas perdidas", false) ||
                                k41.U(normalizedStr4, "you have a missed call", false) ||
                                k41.U(normalizedStr4, "missed call from", false)) {
                            AppLog.debug("NavNotificationListener", "SMS de operadora por llamada perdida ignorado: '" + smsTitleStr + "' / '" + smsTextStr + "'");
                        } else if (!k41.c0(smsTitleStr) && VipContacts.isVip(this, smsTitleStr)) {
                            String finalSmsSender = ApiConstants2.orDefault(smsTitleStr, "SMS");
                            long smsTime = SystemClock.elapsedRealtime();
                            if (smsTime - lastSmsTime > 1800L || !o60.e(lastSmsSender, finalSmsSender)) {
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
                String watTitleStr = k41.r0((watTitle == null ? "" : watTitle).toString()).toString();

                CharSequence watText = extras5.getCharSequence("android.text");
                if (watText == null) watText = "";
                String watTextStr = k41.r0(watText.toString()).toString();

                CharSequence watSubText = extras5.getCharSequence("android.subText");
                if (watSubText == null) watSubText = "";
                String watSubTextStr = k41.r0(watSubText.toString()).toString();

                CharSequence watBigText = extras5.getCharSequence("android.bigText");
                if (watBigText == null) watBigText = "";
                String watBigTextStr = k41.r0(watBigText.toString()).toString();

                CharSequence watConvTitle = extras5.getCharSequence("android.conversationTitle");
                if (watConvTitle == null) watConvTitle = "";
                String watConvTitleStr = k41.r0(watConvTitle.toString()).toString();

                String completeStr1 = watTitleStr + " " + watTextStr + " " + watSubTextStr + " " + watBigTextStr + " " + watConvTitleStr;
                String normalizedStr5 = completeStr1.toLowerCase(Locale.ROOT);

                AppLog.log("I", "WhatsAppAudit", "handleWhatsAppOrVoip iniciado: title='" + watTitleStr + "', text='" + watTextStr + "', cat=" + notification.category + ", isOngoingFlag=" + ((notification.flags & 2) != 0));

                // WhatsApp posts service notices (web session, backup, sync checks). They are
                // dropped before any call or message logic runs.
                if (k41.U(watTitleStr, "WhatsApp Web", true) || k41.U(watTitleStr, "Copia de seguridad", true) ||
                        k41.U(watTitleStr, "Buscando nuevos mensajes", true) || k41.U(watTitleStr, "Revisando nuevas llamadas", true) ||
                        k41.U(watTitleStr, "Comprobando si hay mensajes", true) || k41.U(watTextStr, "Revisando nuevas llamadas", true) ||
                        k41.U(watTextStr, "Buscando nuevos mensajes", true) || k41.U(watTextStr, "Comprobando", true) ||
                        k41.U(watTitleStr, "ejecutando en segundo plano", true)) {
                    AppLog.debug("WhatsAppAudit", "Notificación de servicio/sincronización de WhatsApp ignorada: '" + watTitleStr + "'");
                    return;
                }

                BikeBleManager wppManager = BikeBleManager.Companion.getInstance(this);
                long currentTime = SystemClock.elapsedRealtime();

                // Missed calls are recognised by phrase or by the "missed_call" category, and take
                // precedence over every other call or message interpretation.
                boolean isMissedCall = k41.U(normalizedStr5, "llamada perdida", false) ||
                        k41.U(normalizedStr5, "missed call", false) ||
                        k41.U(normalizedStr5, "perdiste una llamada", false) ||
                        k41.U(normalizedStr5, "llamada de voz perdida", false) ||
                        k41.U(normalizedStr5, "llamada de video perdida", false) ||
                        k41.U(normalizedStr5, "llamadas perdidas", false) ||
                        o60.e(notification.category, "missed_call");

                if (isMissedCall) {
                    String missedWppCaller = ApiConstants2.orDefault(resolveMissedCallerName(watTitleStr, watTextStr, watBigTextStr, watConvTitleStr, "Contacto WhatsApp"), "Llamada WhatsApp");
                    // lastMissedCallTime and lastMissedCaller are shared with the phone path and
                    // with onNotificationRemoved. The same caller is reported once per 2.5 s
                    // whichever source notices first.
                    if (currentTime - lastMissedCallTime > 2500L || !o60.e(lastMissedCaller, missedWppCaller)) {
                        lastMissedCallTime = currentTime;
                        lastMissedCaller = missedWppCaller;
                        AppLog.log("I", "NavNotificationListener", "Llamada perdida WhatsApp: '" + missedWppCaller + "' -> Enviando trama Missed Call");
                        BikeBleManager.sendMissedCall(wppManager, missedWppCaller);
                    }
                    callInProgress = false;
                } else {
                    // Llamada en curso: notificación persistente con texto de llamada activa o botón de colgar, que no esté sonando
                    boolean wppCallIntentActive = false;

                    // Flag 2 is FLAG_ONGOING_EVENT. An ongoing WhatsApp notification counts as an
                    // active call when its text names a call in progress or one of its actions is
                    // titled "colgar"/"finalizar". If it still mentions ringing or an incoming
                    // call, it is treated as incoming instead.
                    if ((notification.flags & 2) != 0) {
                        boolean hasActiveAction = k41.U(normalizedStr5, "en curso", false) ||
                                k41.U(normalizedStr5, "ongoing", false) ||
                                k41.U(normalizedStr5, "llamada de voz", false) ||
                                k41.U(normalizedStr5, "llamada de video", false);

                        if (!hasActiveAction && notification.actions != null) {
                            for (Notification.Action wappAction : notification.actions) {
                                boolean hangUpTitle = (wappAction.title != null && k41.U(wappAction.title.toString(), "colgar", true)) ||
                                        (wappAction.title != null && k41.U(wappAction.title.toString(), "finalizar", true));
                                if (hangUpTitle) {
                                    hasActiveAction = true;
                                    break;
                                }
                            }
                        }

                        if (hasActiveAction) {
                            wppCallIntentActive = !k41.U(normalizedStr5, "llamada entrante", false) &&
                                    !k41.U(normalizedStr5, "incoming", false) &&
                                    !k41.U(normalizedStr5, "llamando", false);
                        }
                    }

                    // Outside an active call, the "call" category or ringing phrases mean an
                    // incoming call. "llamada de" counts only when the text does not also mention
                    // "mensaje".
                    boolean isWppCallAlert = !wppCallIntentActive &&
                            (o60.e(notification.category, "call") ||
                                    k41.U(normalizedStr5, "llamada entrante", false) ||
                                    k41.U(normalizedStr5, "incoming call", false) ||
                                    k41.U(normalizedStr5, "llamando...", false) ||
                                    (k41.U(normalizedStr5, "llamada de", false) && !k41.U(normalizedStr5, "mensaje", false)));

                    if (wppCallIntentActive) {
                        String activeCallerName = ApiConstants2.orDefault(resolveCallerName(watTitleStr, watTextStr, watConvTitleStr), "Llamada WhatsApp");
                        callInProgress = true;
                        callerName = activeCallerName;
                        wppManager.isWhatsAppCall = true;
                        extractCallActions(notification, true);
                        wppManager.startButtonPolling();
                        BikerMediaFocusManager.Companion.getInstance(this).requestFocus();

                        // The status frame is resent only when the state or caller changed.
                        // Repeated updates of the same call notification therefore cost no BLE
                        // traffic.
                        if (wppManager.callState == CallState.ACTIVE_CALL && o60.e(wppManager.callerName, activeCallerName)) {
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
                        if (incomingCallerName.length() > 0) {
                            callInProgress = true;
                            callerName = incomingCallerName;
                            wppManager.isWhatsAppCall = true;
                            extractCallActions(notification, false);
                            wppManager.startButtonPolling();
                            BikerMediaFocusManager.Companion.getInstance(this).requestFocus();

                            if (wppManager.callState == callState && o60.e(wppManager.callerName, incomingCallerName)) {
                                return;
                            }
                            AppLog.log("I", "NavNotificationListener", "Llamada WhatsApp entrante de: '" + incomingCallerName + "'");
                            wppManager.setCallState(callState);
                            wppManager.callerName = incomingCallerName;
                            wppManager.sendStatusFrame();
                            return;
                        }
                    }

                    // Group summaries duplicate their child notifications. Calls are checked
                    // before this point, so only message handling skips them.
                    if ((notification.flags & 512) != 0) {
                        AppLog.debug("WhatsAppAudit", "Notificación descartada para mensajes de texto por ser FLAG_GROUP_SUMMARY");
                        return;
                    }

                    String messageSender = resolveSenderName(extras5, watTitleStr, watTextStr, watSubTextStr, watBigTextStr, watConvTitleStr);
                    if (!k41.c0(messageSender)) {
                        if (VipContacts.isVip(this, messageSender)) {
                            MessageInfo info = parseMessageInfo(sbn, messageSender);
                            String resolvedSender = info.sender;
                            String resolvedMessage = info.text;

                            // The user's own outgoing message counts as reading the chat. The
                            // bike's message icon goes off once no other VIP unread notification
                            // remains.
                            if (info.isFromSelf) {
                                AppLog.debug("NavNotificationListener", "Mensaje de WhatsApp ignorado: Enviado por el propio usuario");
                                // null excludes nothing, so every active notification is
                                // considered, including this one. This one is skipped there
                                // anyway, because it parses as sent by the user.
                                if (wppManager.unreadCount > 0 && !hasActiveVipUnreadNotifications(null)) {
                                    wppManager.clearAlert();
                                    AppLog.log("I", "NavNotificationListener", "Usuario abrió/respondió en el chat -> Icono de mensaje apagado en la moto");
                                }
                                return;
                            }

                            Locale locale = Locale.ROOT;
                            String normalizedKey = resolvedSender.toLowerCase(locale);
                            long timestamp = info.timestamp > 0 ? info.timestamp : sbn.getPostTime();
                            // Example key: "ana|12345|hola". The notification post time stands in
                            // when the message carries no timestamp of its own.
                            String stableKey = normalizedKey + "|" + timestamp + "|" + resolvedMessage;

                            LinkedHashMap<String, String> cache = processedKeys;
                            // Only the last key per sender is kept. Reposting the same message
                            // (same sender, time and text) is skipped, while any new message from
                            // that sender replaces the entry.
                            if (o60.e(cache.get(normalizedKey), stableKey)) {
                                AppLog.debug("NavNotificationListener", "Notificación WhatsApp ignorada: Mensaje ya procesado anteriormente (key='" + stableKey + "')");
                                return;
                            }

                            // The age uses wall-clock time because the message timestamp is
                            // wall-clock. Anything older than 90 s is still recorded as seen, so a
                            // later repost of it is skipped without recomputing its age.
                            long age = System.currentTimeMillis() - timestamp;
                            if (age > 90000L) {
                                AppLog.debug("NavNotificationListener", "Notificación WhatsApp ignorada: Mensaje antiguo (edad=" + (age / 1000L) + "s, key='" + stableKey + "')");
                                cache.put(normalizedKey, stableKey);
                                return;
                            }
                            cache.put(normalizedKey, stableKey);

                            Notification wppNotif = sbn.getNotification();
                            CharSequence wppTicker = wppNotif != null ? wppNotif.tickerText : null;
                            boolean isReaction = AppUtils.isReaction(resolvedMessage, watTextStr, watBigTextStr, wppTicker != null ? wppTicker.toString() : null);

                            String formattedSender = ApiConstants2.orDefault(resolvedSender, "WhatsApp");

                            if (isReaction) {
                                AppLog.debug("NavNotificationListener", "Reacción WhatsApp ignorada (sin alerta en tacómetro ni auto-respuesta) de '" + formattedSender + "': '" + resolvedMessage + "'");
                                return;
                            }

                            String completeAlertKey = formattedSender + "|" + resolvedMessage;
                            // This shares lastSmsTime and lastSmsSender with the SMS path. Here
                            // the key is sender plus text, so the same sender with a new text
                            // alerts at once, while an identical repost within 1.8 s does not.
                            if (currentTime - lastSmsTime > 1800L || !o60.e(lastSmsSender, completeAlertKey)) {
                                lastSmsTime = currentTime;
                                lastSmsSender = completeAlertKey;
                                AppLog.log("I", "NavNotificationListener", "Mensaje WhatsApp de: '" + formattedSender + "' -> Enviando alerta a cluster de la moto.");
                                wppManager.sendAlert(AlertType.WAPP, formattedSender);
                            }

                            // Group conversations get an alert but never an auto-reply.
                            if (!info.isGroup) {
                                SharedPreferences prefs = getSharedPreferences("vip_contacts_prefs", 0);
                                boolean isAutoReplyEnabled = prefs.getBoolean("vip_auto_reply_enabled", false);
                                if (isAutoReplyEnabled) {

                                    // Reactions are checked a second time, now on the raw title,
                                    // text and bigText extras, before anything is sent.
                                    boolean isNotificationReaction = AppUtils.isReaction(extras5 != null ? extras5.getCharSequence("android.title") : null,
                                            extras5 != null ? extras5.getCharSequence("android.text") : null,
                                            extras5 != null ? extras5.getCharSequence("android.bigText") : null,
                                            notification.tickerText);

                                    if (isNotificationReaction) {
                                        AppLog.debug("NavNotificationListener", "Auto-respuesta a '" + formattedSender + "' omitida: La notificación es una reacción");
                                        return;
                                    }

                                    BikeBleManager manager = BikeBleManager.Companion.getInstance(this);
                                    Object currentConnState = manager.publicConnectionState.b();
                                    // The reply goes out only while the published connection state
                                    // equals the exact string "Conectado".
                                    boolean isConnected = o60.e(currentConnState, "Conectado");
                                    if (!isConnected) {
                                        AppLog.debug("NavNotificationListener", "Auto-respuesta omitida: Moto no conectada por Bluetooth (estado='" + manager.publicConnectionState.b() + "')");
                                        return;
                                    }

                                    String autoReplyMsg = prefs.getString("vip_auto_reply_message", null);
                                    if (autoReplyMsg == null) {
                                        autoReplyMsg = "Estoy manejando, si es urgente llamame porfa";
                                    }
                                    String defaultMsg = k41.r0(autoReplyMsg).toString();
                                    // A configured message that is blank after trimming turns
                                    // auto-reply off. A missing preference uses the built-in text
                                    // instead.
                                    if (defaultMsg.length() == 0) {
                                        return;
                                    }

                                    // The footer is appended to every auto-reply, so the recipient
                                    // can tell it was automatic.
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

                                    // 600000 ms is a 10-minute cooldown per lower-cased sender.
                                    // Example: a reply sent 4 min ago leaves (600000 − 240000) /
                                    // 1000 = 360 s.
                                    if (currentTime2 - lastSentTime < 600000L) {
                                        long remainingTime = (600000L - (currentTime2 - lastSentTime)) / 1000L;
                                        AppLog.debug("NavNotificationListener", "Auto-respuesta a '" + formattedSender + "' omitida por cooldown (" + remainingTime + "s restantes)");
                                        return;
                                    }

                                    // Se prefiere la acción "responder"/"reply"; si no existe, cualquiera con RemoteInput
                                    Notification.Action[] actionsArray = notification.actions;
                                    ReplyAction selectedAction = null;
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
                                                if (k41.U(titleStr, "responder", false) || k41.U(titleStr, "reply", false)) {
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
                                        // Every RemoteInput of the chosen action receives the same
                                        // reply text under its own result key.
                                        for (RemoteInput inputAction : finalActionsArray) {
                                            matchedData.putCharSequence(inputAction.getResultKey(), finalAutoReplyText);
                                        }
                                        RemoteInput.addResultsToIntent(finalActionsArray, resultIntent, matchedData);

                                        android.os.Bundle bgActivityOptions = null;
                                        // On API 34 and above the reply is sent with
                                        // ActivityOptions whose background-start mode is 1,
                                        // MODE_BACKGROUND_ACTIVITY_START_ALLOWED. The setter is
                                        // looked up reflectively, and any failure is swallowed, so
                                        // the options are still sent, just without that mode.
                                        if (android.os.Build.VERSION.SDK_INT >= 34) {
                                            android.app.ActivityOptions options = android.app.ActivityOptions.makeBasic();
                                            try {
                                                java.lang.reflect.Method setMethod = android.app.ActivityOptions.class.getMethod("setPendingIntentBackgroundActivityStartMode", int.class);
                                                setMethod.invoke(options, 1);
                                            } catch (Exception e) {}
                                            bgActivityOptions = options.toBundle();
                                        }

                                        selectedAction.intent.send(this, 0, resultIntent, null, null, null, bgActivityOptions);

                                        // The cooldown is recorded only after send() returns. A
                                        // failed send leaves the contact eligible on the next
                                        // message.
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

    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null) return;
        String targetPackage = sbn.getPackageName();
        if (targetPackage == null) return;

        BikeBleManager manager = BikeBleManager.Companion.getInstance(this);

        if (targetPackage.equals("com.google.android.apps.maps")) {
            BikerBleService service = BikerBleService.instance;
            // During the app's own navigation, the removal of a Maps notification must not end
            // anything.
            if (service != null && service.isNativeNavigating && !service.isRecalculating) {
                AppLog.debug("NavNotificationListener", "onNotificationRemoved de Google Maps ignorado: Navegación nativa activa");
                return;
            }
            // Removing one Maps notification while another ongoing Maps notification remains does
            // not stop navigation. Errors listing notifications count as "none remaining".
            if (service != null && service.isGoogleMapsNavigating) {
                boolean hasOngoingMapsNotif = false;
                try {
                    StatusBarNotification[] activeNotifications = getActiveNotifications();
                    if (activeNotifications != null) {
                        for (StatusBarNotification activeSbn : activeNotifications) {
                            if (o60.e(activeSbn.getPackageName(), "com.google.android.apps.maps") &&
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
                // The clear runs after 4 s. A new Maps notification within that time cancels it in
                // handleGoogleMapsNotification, and this line replaces any earlier pending task.
                pendingClearTask = new SwitchRunnable(this, 18);
                handler.postDelayed(pendingClearTask, 4000L);
            }
        }

        if (targetPackage.equals("com.whatsapp") || targetPackage.equals("com.whatsapp.w4b") || targetPackage.equals("org.telegram.messenger") ||
                targetPackage.equals("com.google.android.apps.messaging") || k41.U(targetPackage, "sms", false) || k41.U(targetPackage, "messaging", false)) {
            // The removed notification is excluded by key, so it cannot keep the alert lit. The
            // icon goes off only when no other VIP unread message remains.
            boolean hasActiveVip = hasActiveVipUnreadNotifications(sbn.getKey());
            if (!hasActiveVip) {
                manager.clearAlert();
                AppLog.log("I", "NavNotificationListener", "Notificación VIP leída/descartada en celular -> Icono de mensaje apagado en la moto");
            } else {
                AppLog.debug("NavNotificationListener", "Aún quedan otros mensajes VIP no leídos en la barra de estado");
            }
        }

        if ((targetPackage.equals("com.whatsapp") || targetPackage.equals("com.whatsapp.w4b") || targetPackage.equals("org.telegram.messenger") || isCallNotification(sbn))) {
            // callInProgress alone is enough here. Removing any WhatsApp or Telegram notification
            // during a tracked call runs the call-end logic below.
            boolean isCallNotif = isCallNotification(sbn) || o60.e(sbn.getNotification() != null ? sbn.getNotification().category : null, "call") || callInProgress;
            if (isCallNotif) {
                manager.updateButtonPollState();
                BikerMediaFocusManager.Companion.getInstance(this).abandonFocus();

                // A call that was still ringing when its notification vanished is reported as
                // missed or rejected. The missed-call fields are stamped so a missed-call
                // notification for the same caller within 2.5 s is not reported again. A call that
                // got past ringing simply returns to NO_CALL.
                if (!callInProgress || manager.callState != CallState.INCOMING_CALL) {
                    if (callInProgress) {
                        manager.setCallState(CallState.NO_CALL);
                        manager.callerName = "";
                        manager.sendStatusFrame();
                    }
                } else {
                    long currentTime = SystemClock.elapsedRealtime();
                    String whatsappCallerName = ApiConstants2.orDefault(callerName, "Llamada");
                    lastMissedCallTime = currentTime;
                    lastMissedCaller = whatsappCallerName;
                    AppLog.log("I", "NavNotificationListener", "Llamada perdida/rechazada detectada al finalizar timbrado: '" + whatsappCallerName + "'");
                    BikeBleManager.sendMissedCall(manager, whatsappCallerName);
                }
                // The stored accept and reject intents belong to the ended call and are dropped,
                // so a later button press cannot fire them.
                callInProgress = false;
                manager.isWhatsAppCall = false;
                acceptIntent = null;
                rejectIntent = null;
            }
        }

        boolean isMissedCall = isMissedCallNotification(sbn) || isCallNotification(sbn) || targetPackage.equals("com.whatsapp") || targetPackage.equals("com.whatsapp.w4b") || targetPackage.equals("org.telegram.messenger");
        if (isMissedCall) {
            String key = sbn.getKey();
            boolean shouldClearMissed = true;
            try {
                StatusBarNotification[] activeNotifications = getActiveNotifications();
                if (activeNotifications != null) {
                    for (StatusBarNotification active : activeNotifications) {
                        // Other still-visible, non-ongoing missed-call notifications keep the
                        // counter. When key is null, no notification is excluded.
                        if (active != null && (key == null || !o60.e(active.getKey(), key)) && !active.isOngoing() && isMissedCallNotification(active)) {
                            shouldClearMissed = false;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.error("NavNotificationListener", "Error comprobando hasActiveMissedCallNotifications", e);
            }

            // The counter and icon are reset only when something was counted, so removals with
            // nothing pending send no frame.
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
     * Picks a human sender name, trying in order: the title, then "Name: text" in text, then
     * subText without "@", then the conversation title, then the bigText prefix, then the last
     * inbox line. Returns "" for empty or summary-like text and "WhatsApp" otherwise, and callers
     * treat both as no person.
     */
    public static String resolveSenderName(Bundle extras, String sbnTitle, String sbnText, String sbnSubText, String sbnBigText, String conversationTitle) {
        String sender;

        // A title equal to "WhatsApp" or containing "mensajes de" is a summary, not a sender.
        // "Ana: hola" yields "Ana".
        if (!k41.c0(sbnTitle) && !sbnTitle.equalsIgnoreCase("WhatsApp") && !k41.U(sbnTitle, "mensajes de", true)) {
            sender = sbnTitle;
            if (k41.U(sender, ":", false)) {
                sender = (String) k41.l0(sender, new String[]{":"}).get(0);
            }
            sender = k41.r0(sender).toString();
            if (!k41.c0(sender)) {
                return sender;
            }
        }

        if (k41.U(sbnText, ":", false)) {
            String candidate = (String) k41.l0(sbnText, new String[]{":"}).get(0);
            candidate = k41.r0(candidate).toString();
            if (!k41.c0(candidate) && !candidate.equalsIgnoreCase("WhatsApp")) {
                return candidate;
            }
        }

        // A subText containing "@" is skipped because it is not a display name.
        if (!k41.c0(sbnSubText) && !sbnSubText.equalsIgnoreCase("WhatsApp")) {
            boolean hasAtSymbol = k41.U(sbnSubText, "@", false);
            if (!hasAtSymbol) {
                return k41.r0(sbnSubText).toString();
            }
        }

        if (!k41.c0(conversationTitle) && !conversationTitle.equalsIgnoreCase("WhatsApp")) {
            return k41.r0(conversationTitle).toString();
        }

        if (k41.U(sbnBigText, ":", false)) {
            String candidate = (String) k41.l0(sbnBigText, new String[]{":"}).get(0);
            candidate = k41.r0(candidate).toString();
            if (!k41.c0(candidate) && !candidate.equalsIgnoreCase("WhatsApp")) {
                return candidate;
            }
        }

        CharSequence[] textLines = extras.getCharSequenceArray("android.textLines");
        if (textLines != null && textLines.length != 0) {
            CharSequence lastLine = textLines.length == 0 ? null : textLines[textLines.length - 1];
            String textStr = lastLine != null ? lastLine.toString() : "";
            if (k41.U(textStr, ":", false)) {
                String candidate = (String) k41.l0(textStr, new String[]{":"}).get(0);
                candidate = k41.r0(candidate).toString();
                if (!k41.c0(candidate) && !candidate.equalsIgnoreCase("WhatsApp")) {
                    return candidate;
                }
            }
        }

        // An empty result tells the caller there is no sender at all. "WhatsApp" means there was
        // content but no name could be found.
        if (k41.c0(sbnText) || k41.U(sbnText, "mensajes de", true) || k41.U(sbnText, "chats", true)) {
            return "";
        }
        return "WhatsApp";
    }

    /**
     * Builds sender, text, timestamp, group flag and self flag from the notification's compat
     * style. This never returns null: without a notification, it returns the default sender with
     * empty text and time 0.
     */
    public static MessageInfo parseMessageInfo(StatusBarNotification sbn, String defaultSender) {
        Notification notification = sbn.getNotification();
        if (notification == null) {
            return new MessageInfo(defaultSender, "", 0L, false, false);
        }
        Bundle extras = notification.extras;
        jn0 moveSetCtor = null;

        if (extras != null) {
            // The compat template name wins. Otherwise the style is guessed from which extras are
            // present, and finally from the platform template class name.
            String templateName = extras.getString("androidx.core.app.extra.COMPAT_TEMPLATE");
            if (templateName != null) {
                switch (templateName) {
                    case "androidx.core.app.NotificationCompat$DecoratedCustomViewStyle":
                        moveSetCtor = new bn0();
                        break;
                    case "androidx.core.app.NotificationCompat$BigPictureStyle":
                        moveSetCtor = new rm0();
                        break;
                    case "androidx.core.app.NotificationCompat$CallStyle":
                        moveSetCtor = new zm0();
                        break;
                    case "androidx.core.app.NotificationCompat$InboxStyle":
                        moveSetCtor = new sm0(1);
                        break;
                    case "androidx.core.app.NotificationCompat$BigTextStyle":
                        moveSetCtor = new sm0(0);
                        break;
                    case "androidx.core.app.NotificationCompat$MessagingStyle":
                        moveSetCtor = new in0();
                        break;
                    default:
                        moveSetCtor = null;
                        break;
                }
            } else {
                moveSetCtor = null;
            }
            if (moveSetCtor == null) {
                if (extras.containsKey("android.selfDisplayName") || extras.containsKey("android.messagingStyleUser")) {
                    moveSetCtor = new in0();
                } else {
                    if (!extras.containsKey("android.picture") && !extras.containsKey("android.pictureIcon")) {
                        if (extras.containsKey("android.bigText")) {
                            moveSetCtor = new sm0(0);
                        } else if (extras.containsKey("android.textLines")) {
                            moveSetCtor = new sm0(1);
                        } else if (extras.containsKey("android.callType")) {
                            moveSetCtor = new zm0();
                        } else {
                            String extractedTemplateName = extras.getString("android.template");
                            if (extractedTemplateName != null) {
                                if (extractedTemplateName.equals(Notification.BigPictureStyle.class.getName())) {
                                    moveSetCtor = new rm0();
                                } else if (extractedTemplateName.equals(Notification.BigTextStyle.class.getName())) {
                                    moveSetCtor = new sm0(0);
                                } else if (extractedTemplateName.equals(Notification.InboxStyle.class.getName())) {
                                    moveSetCtor = new sm0(1);
                                } else if (extractedTemplateName.equals(Notification.MessagingStyle.class.getName())) {
                                    moveSetCtor = new in0();
                                } else if (extractedTemplateName.equals(Notification.DecoratedCustomViewStyle.class.getName())) {
                                    moveSetCtor = new bn0();
                                } else {
                                    moveSetCtor = null;
                                }
                            }
                        }
                    } else {
                        moveSetCtor = new rm0();
                    }
                }
            }

            if (moveSetCtor != null) {
                try {
                    // A ClassCastException while restoring the style from extras is treated as
                    // having no style, and the plain-extras fallback below is used.
                    moveSetCtor.d(extras);
                } catch (ClassCastException e) {
                    moveSetCtor = null;
                }
            }
        }

        in0 messagingStyle2;
        if (moveSetCtor instanceof in0) {
            messagingStyle2 = (in0) moveSetCtor;
        } else {
            messagingStyle2 = null;
        }
        if (messagingStyle2 != null) {
            boolean isGroup = messagingStyle2.e() || (extras != null && extras.getBoolean("android.isGroupConversation", false));

            ArrayList messagesList = messagingStyle2.e;
            hn0 lastMessage = (hn0) fh.c0(messagesList);

            if (lastMessage != null) {
                cr0 person = lastMessage.c;
                CharSequence userObj = messagingStyle2.g.a;
                String selfName = userObj != null ? k41.r0(userObj.toString()).toString() : null;

                String personName = null;
                if (person != null) {
                    CharSequence userName = person.a;
                    if (userName != null) {
                        personName = k41.r0(userName.toString()).toString();
                    }
                }
                // A message with no person is the user's own in MessagingStyle. Names equal to the
                // user's display name or to "tú"/"tu"/"you" are also treated as self.
                boolean isSelf = person == null || (selfName != null && personName != null && personName.equalsIgnoreCase(selfName)) ||
                        (personName != null && personName.equalsIgnoreCase("tú")) ||
                        (personName != null && personName.equalsIgnoreCase("tu")) ||
                        (personName != null && personName.equalsIgnoreCase("you"));

                CharSequence dataObj = lastMessage.a;
                String dataStr = "";
                if (dataObj != null) {
                    dataStr = k41.r0(dataObj.toString()).toString();
                }

                // Messages without a positive time fall back to the notification's "when".
                long timestamp = lastMessage.b <= 0L ? notification.when : lastMessage.b;

                if (personName == null || personName.length() == 0) {
                    personName = defaultSender;
                }
                String senderName = personName.length() > 0 ? personName : defaultSender;

                return new MessageInfo(senderName, dataStr, timestamp, isGroup, isSelf);
            }
        }

        // Without a messaging style, bigText is preferred over text. The message counts as the
        // user's own when the body carries a "Tú:", "Tu:" or "You:" prefix.
        CharSequence extractedText = extras != null ? extras.getCharSequence("android.bigText") : null;
        if (extractedText == null) {
            extractedText = extras != null ? extras.getCharSequence("android.text") : null;
        }

        String messageBody = extractedText != null ? k41.r0(extractedText.toString()).toString() : "";
        // A "when" of zero or less is replaced by the post time, so the timestamp is normally
        // positive.
        long timestamp = notification.when > 0 ? notification.when : sbn.getPostTime();

        boolean isGroupBranch = extras != null && extras.getBoolean("android.isGroupConversation", false);
        boolean isSelfBranch = s41.T(messageBody, "Tú:", true) ||
                s41.T(messageBody, "Tu:", true) ||
                s41.T(messageBody, "You:", true);

        return new MessageInfo(defaultSender, messageBody, timestamp, isGroupBranch, isSelfBranch);
    }

    /**
     * Reports whether any other active messaging notification still holds an unread message from a
     * VIP contact, sent by someone else and outside a group. Any exception returns false, which
     * lets callers turn the bike's message icon off.
     */
    public final boolean hasActiveVipUnreadNotifications(String excludedKey) {
        try {
            StatusBarNotification[] activeSbns = getActiveNotifications();
            if (activeSbns != null) {
                for (StatusBarNotification sbiObj : activeSbns) {
                    if (sbiObj == null) continue;
                    if (excludedKey != null && o60.e(sbiObj.getKey(), excludedKey)) continue;

                    String pkgRaw = sbiObj.getPackageName();
                    String pkg = pkgRaw != null ? pkgRaw : "";

                    boolean isMessaging = pkg.equals("com.whatsapp") || pkg.equals("com.whatsapp.w4b") ||
                            pkg.equals("org.telegram.messenger") || pkg.equals("com.google.android.apps.messaging") ||
                            k41.U(pkg, "sms", false) || k41.U(pkg, "messaging", false);

                    if (!isMessaging) continue;
                    if (sbiObj.isOngoing()) continue;

                    Notification notif = sbiObj.getNotification();
                    if (notif == null) continue;

                    String notifCategory = notif.category;
                    // Call, missed-call, ongoing and group-summary notifications never count as
                    // unread messages.
                    if (o60.e(notifCategory, "call") || o60.e(notifCategory, "missed_call")) continue;
                    if ((notif.flags & Notification.FLAG_GROUP_SUMMARY) != 0) continue;

                    Bundle extras = notif.extras;
                    if (extras == null) continue;

                    CharSequence titleObj = extras.getCharSequence("android.title");
                    String titleStr = k41.r0((titleObj != null ? titleObj : "").toString()).toString();

                    CharSequence textObj = extras.getCharSequence("android.text");
                    String textStr = k41.r0((textObj != null ? textObj : "").toString()).toString();

                    CharSequence subTextObj = extras.getCharSequence("android.subText");
                    String subTextStr = k41.r0((subTextObj != null ? subTextObj : "").toString()).toString();

                    CharSequence bigTextObj = extras.getCharSequence("android.bigText");
                    String bigTextStr = k41.r0((bigTextObj != null ? bigTextObj : "").toString()).toString();

                    CharSequence convTitleObj = extras.getCharSequence("android.conversationTitle");
                    String convTitleStr = k41.r0((convTitleObj != null ? convTitleObj : "").toString()).toString();

                    boolean isWppWebNotif = k41.U(titleStr, "WhatsApp Web", true) ||
                            k41.U(titleStr, "Copia de seguridad", true) ||
                            k41.U(titleStr, "Buscando nuevos mensajes", true) ||
                            k41.U(titleStr, "Revisando nuevas llamadas", true) ||
                            k41.U(titleStr, "Comprobando si hay mensajes", true) ||
                            k41.U(textStr, "Revisando nuevas llamadas", true) ||
                            k41.U(textStr, "Buscando nuevos mensajes", true) ||
                            k41.U(textStr, "Comprobando", true) ||
                            k41.U(titleStr, "ejecutando en segundo plano", true);

                    if (isWppWebNotif) continue;

                    String tickerTextRaw = notif.tickerText != null ? notif.tickerText.toString() : null;
                    boolean isReaction = AppUtils.isReaction(textStr, bigTextStr, titleStr, tickerTextRaw);
                    if (isReaction) {
                        continue;
                    }

                    String extractedSender = resolveSenderName(extras, titleStr, textStr, subTextStr, bigTextStr, convTitleStr);
                    // Without a personal sender name, a notification cannot keep the VIP alert on.
                    if (k41.c0(extractedSender) || extractedSender.equalsIgnoreCase("WhatsApp")) continue;

                    boolean isVip = VipContacts.isVip(this, extractedSender);
                    if (isVip) {
                        MessageInfo parsedInfo = parseMessageInfo(sbiObj, extractedSender);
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
     * Any notification in the "call" or "missed_call" category counts, and so does any
     * notification from a package whose name contains dialer, telecom, incallui or phone, whatever
     * its content.
     */
    public static boolean isCallNotification(StatusBarNotification sbn) {
        Notification notif = sbn.getNotification();
        if (notif == null) return false;
        String pkg = sbn.getPackageName().toLowerCase(Locale.ROOT);

        String catVal = notif.category;
        return o60.e(catVal, "call") ||
                o60.e(catVal, "missed_call") ||
                k41.U(pkg, "dialer", false) ||
                k41.U(pkg, "telecom", false) ||
                k41.U(pkg, "incallui", false) ||
                k41.U(pkg, "phone", false);
    }

    /**
     * Narrower than the posted-notification path: the category, or one of five phrases in title,
     * text or bigText.
     */
    public static boolean isMissedCallNotification(StatusBarNotification sbn) {
        Notification notif = sbn.getNotification();
        if (notif == null) return false;

        if (o60.e(notif.category, "missed_call")) {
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

        return k41.U(normalizedStr, "llamada perdida", false) ||
                k41.U(normalizedStr, "missed call", false) ||
                k41.U(normalizedStr, "perdiste una llamada", false) ||
                k41.U(normalizedStr, "llamada de voz perdida", false) ||
                k41.U(normalizedStr, "llamada de video perdida", false);
    }

    /**
     * Returns a usable caller name. A title naming a call rather than a person is skipped, then
     * the text minus its "incoming call" prefix, then the conversation title, then "Contacto
     * WhatsApp".
     */
    public static String resolveCallerName(String title, String text, String conversationTitle) {
        Locale locale = Locale.ROOT;
        String lowerTitle = title.toLowerCase(locale);
        if (!k41.c0(title) && !k41.U(lowerTitle, "llamada", false) && !k41.U(lowerTitle, "incoming", false) && !k41.U(lowerTitle, "llamando", false)) {
            return title;
        }
        // Flags 66 are CASE_INSENSITIVE | UNICODE_CASE. The longer prefixes come first, so
        // "Llamada entrante de Ana" loses the whole prefix instead of only "de", and yields "Ana".
        Pattern callerPrefixPattern = Pattern.compile("^(?:llamada entrante de|incoming call from|llamada de|de)\\s*", 66);
        String cleaned = callerPrefixPattern.matcher(text).replaceAll("");
        String trimmedCleaned1 = k41.r0(cleaned).toString();
        if (!k41.c0(trimmedCleaned1)) {
            String normalizedCleaned = trimmedCleaned1.toLowerCase(locale);
            if (!k41.U(normalizedCleaned, "llamada", false)) {
                return trimmedCleaned1;
            }
        }
        if (!k41.c0(conversationTitle)) {
            return conversationTitle;
        }
        return "Contacto WhatsApp";
    }

    /**
     * Same idea as resolveCallerName for missed calls, trying text and then the secondary text
     * before the conversation title and the fallback.
     */
    public static String resolveMissedCallerName(String title, String text, String secondaryText, String convTitle, String fallback) {
        Locale locale = Locale.ROOT;
        String lowerTitle = title.toLowerCase(locale);
        boolean isGenericTitle = k41.c0(title) || k41.U(lowerTitle, "llamada", false) || k41.U(lowerTitle, "missed", false) || k41.U(lowerTitle, "perdiste", false);

        if (!isGenericTitle) {
            return title;
        }

        List<String> sources = (List<String>) gh.G(new String[]{text, secondaryText});
        for (String source : sources) {
            if (!k41.c0(source)) {
                // "Llamada perdida de Ana" becomes "Ana". The second pattern then removes a bare
                // label with no "de". Its \b means "missed calls" is left untouched.
                Pattern missedPrefixPattern = Pattern.compile("^(?:llamada perdida de|missed call from|perdiste una llamada de|llamada de voz perdida de|llamada de|de)\\s*", 66);
                String cleaned1 = missedPrefixPattern.matcher(source).replaceAll("");
                Pattern missedLabelPattern = Pattern.compile("^(?:llamada perdida|missed call|perdiste una llamada)\\b", 66);
                String cleaned2 = missedLabelPattern.matcher(cleaned1).replaceAll("");
                String candidate = k41.r0(cleaned2).toString();
                if (!k41.c0(candidate)) {
                    String normalized = candidate.toLowerCase(locale);
                    if (!k41.U(normalized, "llamada", false)) {
                        return candidate;
                    }
                }
            }
        }

        if (!k41.c0(convTitle)) {
            return convTitle;
        }
        return fallback;
    }

    /**
     * These word stems (e.g. "pronunciad", "bifurc") cover the masculine and feminine forms and
     * verb variants in one entry. "head " and "drive " keep their trailing space.
     */
    public static boolean isTurnInstruction(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        return k41.U(lower, "turn", false) || k41.U(lower, "gira", false) || k41.U(lower, "gire", false) ||
                k41.U(lower, "giro", false) || k41.U(lower, "dobla", false) || k41.U(lower, "doble", false) ||
                k41.U(lower, "left", false) || k41.U(lower, "right", false) || k41.U(lower, "izq", false) ||
                k41.U(lower, "derecha", false) || k41.U(lower, "keep", false) || k41.U(lower, "mantente", false) ||
                k41.U(lower, "manténte", false) || k41.U(lower, "mantén", false) || k41.U(lower, "bear", false) ||
                k41.U(lower, "slight", false) || k41.U(lower, "sharp", false) || k41.U(lower, "leve", false) ||
                k41.U(lower, "liger", false) || k41.U(lower, "pronunciad", false) || k41.U(lower, "cerrad", false) ||
                k41.U(lower, "u-turn", false) || k41.U(lower, "uturn", false) || k41.U(lower, "cambio de sentido", false) ||
                k41.U(lower, "vuelta en u", false) || k41.U(lower, "roundabout", false) || k41.U(lower, "rotonda", false) ||
                k41.U(lower, "glorieta", false) || k41.U(lower, "redondel", false) || k41.U(lower, "exit", false) ||
                k41.U(lower, "salida", false) || k41.U(lower, "rampa", false) || k41.U(lower, "ramp", false) ||
                k41.U(lower, "fork", false) || k41.U(lower, "bifurc", false) || k41.U(lower, "incorpor", false) ||
                k41.U(lower, "straight", false) || k41.U(lower, "recto", false) || k41.U(lower, "continua", false) ||
                k41.U(lower, "continúa", false) || k41.U(lower, "sigue", false) || k41.U(lower, "head ", false) ||
                k41.U(lower, "drive ", false) || k41.U(lower, "has llegado", false) || k41.U(lower, "you have arrived", false) ||
                k41.U(lower, "you've arrived", false) || k41.U(lower, "destination", false) || k41.U(lower, "destino", false) ||
                k41.U(lower, "recalcul", false) || k41.U(lower, "rerout", false);
    }

    /**
     * Picks the most instruction-like text among bigText, text and title, with ETA fragments
     * stripped. It then cuts that text right after the first street marker, checking markers in
     * list order.
     */
    public static String extractStreetName(String title, String bigText, String text) {
        String instruction = stripEtaText(bigText);
        String cleanText = stripEtaText(text);
        String cleanTitle = stripEtaText(title);

        // Se prefiere el texto con una instrucción de maniobra; si no la hay, el que no sea solo una distancia
        if (k41.c0(instruction) || !isTurnInstruction(instruction)) {
            if (k41.c0(cleanText) || !isTurnInstruction(cleanText)) {
                if (k41.c0(cleanTitle) || !isTurnInstruction(cleanTitle)) {
                    if (k41.c0(instruction) || isDistanceOnly(instruction)) {
                        if (!k41.c0(cleanText) && !isDistanceOnly(cleanText)) {
                            instruction = cleanText;
                        } else if (k41.c0(cleanTitle) || isDistanceOnly(cleanTitle)) {
                            if (!k41.c0(cleanText)) {
                                instruction = cleanText;
                            } else if (k41.c0(instruction)) {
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

        List<String> markers = (List<String>) gh.G(new String[]{" toward ", " towards ", " onto ", " on ", " en ", " por ", " hacia ", " to ", " at "});
        for (String marker : markers) {
            String lower = instruction.toLowerCase(Locale.ROOT);
            int firstIdx = k41.a0(lower, marker, 0, false, 6);
            // A marker at index 3 or lower (or absent) is ignored. A match keeps everything up to
            // and including the marker, e.g. the manoeuvre part before the street.
            if (firstIdx > 3) {
                int end = firstIdx + marker.length();
                return k41.r0(instruction.substring(0, end)).toString();
            }
        }

        return k41.r0(instruction).toString();
    }

    /**
     * Removes ETA and trip-summary fragments: "Llegada: 10:45 am", "Llegada 25 min", bare clock
     * times, "25 min · 12 km", "12 km · 25 min" and "(12 km)". Order matters, because the labelled
     * forms must go before the bare time pattern eats their digits.
     */
    public static String stripEtaText(String text) {
        Pattern compile = Pattern.compile("(?:llegada|arrival|eta)\\s*[:\\-–]?\\s*[0-9]{1,2}:[0-9]{2}\\s*(?:am|pm|a\\.?m\\.?|p\\.?m\\.?)?", 66);
        String replaceFirst = compile.matcher(text).replaceAll("");

        Pattern compile2 = Pattern.compile("(?:llegada|arrival|eta)\\s*[:\\-–]?\\s*[0-9]+\\s*min(?:utos|s)?", 66);
        String replaceFirst2 = compile2.matcher(replaceFirst).replaceAll("");

        Pattern compile3 = Pattern.compile("[0-9]{1,2}:[0-9]{2}\\s*(?:am|pm|a\\.?m\\.?|p\\.?m\\.?)?", 66);
        String replaceFirst3 = compile3.matcher(replaceFirst2).replaceAll("");

        // The unit is optional here, so "25 min · 12" is removed whole too.
        Pattern compile4 = Pattern.compile("[0-9]+\\s*min(?:utos|s)?\\s*[•·\\-–|]?\\s*[0-9]+[.,]?[0-9]*\\s*(?:km|kil[oó]metros|m|metros|mi|miles|ft|feet)?", 66);
        String replaceFirst4 = compile4.matcher(replaceFirst3).replaceAll("");

        Pattern compile5 = Pattern.compile("[0-9]+[.,]?[0-9]*\\s*(?:km|kil[oó]metros|m|metros|mi|miles|ft|feet)\\s*[•·\\-–|]?\\s*[0-9]+\\s*min(?:utos|s)?", 66);
        String replaceFirst5 = compile5.matcher(replaceFirst4).replaceAll("");

        Pattern compile6 = Pattern.compile("\\([0-9]+[.,]?[0-9]*\\s*(?:km|kil[oó]metros|m|metros|mi|miles|ft|feet)\\)", 66);
        String replaceFirst6 = compile6.matcher(replaceFirst5).replaceAll("");

        return k41.r0(replaceFirst6).toString();
    }

    /**
     * True when the text is only a distance, such as "en 300 m" or "in 0.5 mi". An empty string
     * also gives true.
     */
    public static boolean isDistanceOnly(String text) {
        Pattern compile1 = Pattern.compile("^(?:en|in)\\s+", 66);
        String replaceFirst1 = compile1.matcher(text).replaceAll("");
        Pattern compile2 = Pattern.compile("^[0-9]+[.,]?[0-9]*\\s*(?:km|kil[oó]metros|m|metros|mi|miles|ft|feet)\\s*$", 66);
        String replaceFirst2 = compile2.matcher(replaceFirst1).replaceAll("");
        return k41.r0(replaceFirst2).toString().length() == 0;
    }

    public static DistanceInfo parseDistance(String text) {
        if (!k41.c0(text)) {
            // This finds the total distance only in its compact forms: "25 min · 12 km", "12 km ·
            // 25 min", "(12 km)" or "12 km - 14:35". Each alternative captures into its own group,
            // so exactly one of groups 1–4 holds the number, and the chain below takes the first
            // non-empty one.
            Pattern kmCompactPattern = Pattern.compile("(?:[0-9]+\\s*min(?:utos|s)?\\s*[•·\\-–|]?\\s*([0-9]+[.,]?[0-9]*)\\s*(?:km|kil[oó]metros)|([0-9]+[.,]?[0-9]*)\\s*(?:km|kil[oó]metros)\\s*[•·\\-–|]?\\s*[0-9]+\\s*min|\\(([0-9]+[.,]?[0-9]*)\\s*(?:km|kil[oó]metros)\\)|([0-9]+[.,]?[0-9]*)\\s*(?:km|kil[oó]metros)\\s*[-–•·|]\\s*[0-9]{1,2}:[0-9]{2})", 66);
            Matcher kmCompactMatcher = kmCompactPattern.matcher(text);
            hf0 kmCompactMatch = o60.b(kmCompactMatcher, 0, text);
            if (kmCompactMatch != null) {
                CharSequence kmCompactStr = (CharSequence) ((gf0) kmCompactMatch.a()).get(1);
                if (kmCompactStr.length() == 0) {
                    kmCompactStr = (CharSequence) ((gf0) kmCompactMatch.a()).get(2);
                    if (kmCompactStr.length() == 0) {
                        kmCompactStr = (CharSequence) ((gf0) kmCompactMatch.a()).get(3);
                        if (kmCompactStr.length() == 0) {
                            kmCompactStr = (CharSequence) ((gf0) kmCompactMatch.a()).get(4);
                        }
                    }
                }
                String kmCompactStr1 = (String) kmCompactStr;
                // A decimal comma becomes a point before parsing. "12,5 km" gives 12.5, labelled
                // "12.5 km", and 12.5 × 1000 = 12500 m. A value of zero or one that cannot be
                // parsed falls through to the next unit.
                Double kmCompactVal = q41.J(s41.R(kmCompactStr1, ",", "."));
                double kmCompactVal1 = kmCompactVal != null ? kmCompactVal.doubleValue() : 0.0d;
                if (kmCompactVal1 > 0.0d) {
                    String kmCompactStr2 = kmCompactVal1 % 1.0d == 0.0d ? (int) kmCompactVal1 + " km" : String.format(Locale.US, "%.1f km", java.util.Arrays.copyOf(new Object[]{Double.valueOf(kmCompactVal1)}, 1));
                    return new DistanceInfo(kmCompactVal1, DistanceUnit2.KM, kmCompactStr2, (int) (kmCompactVal1 * 1000.0d));
                }
            }

            Pattern milesCompactPattern = Pattern.compile("(?:[0-9]+\\s*min(?:utos|s)?\\s*[•·\\-–|]?\\s*([0-9]+[.,]?[0-9]*)\\s*(?:mi|miles|millas)|([0-9]+[.,]?[0-9]*)\\s*(?:mi|miles|millas)\\s*[•·\\-–|]?\\s*[0-9]+\\s*min|\\(([0-9]+[.,]?[0-9]*)\\s*(?:mi|miles|millas)\\)|([0-9]+[.,]?[0-9]*)\\s*(?:mi|miles|millas)\\s*[-–•·|]\\s*[0-9]{1,2}:[0-9]{2})", 66);
            Matcher milesCompactMatcher = milesCompactPattern.matcher(text);
            hf0 milesCompactMatch = o60.b(milesCompactMatcher, 0, text);
            if (milesCompactMatch != null) {
                CharSequence milesCompactStr = (CharSequence) ((gf0) milesCompactMatch.a()).get(1);
                if (milesCompactStr.length() == 0) {
                    milesCompactStr = (CharSequence) ((gf0) milesCompactMatch.a()).get(2);
                    if (milesCompactStr.length() == 0) {
                        milesCompactStr = (CharSequence) ((gf0) milesCompactMatch.a()).get(3);
                        if (milesCompactStr.length() == 0) {
                            milesCompactStr = (CharSequence) ((gf0) milesCompactMatch.a()).get(4);
                        }
                    }
                }
                String milesCompactStr1 = (String) milesCompactStr;
                Double milesCompactVal = q41.J(s41.R(milesCompactStr1, ",", "."));
                double milesCompactVal1 = milesCompactVal != null ? milesCompactVal.doubleValue() : 0.0d;
                if (milesCompactVal1 > 0.0d) {
                    String milesCompactStr2 = milesCompactVal1 % 1.0d == 0.0d ? (int) milesCompactVal1 + " mi" : String.format(Locale.US, "%.1f mi", java.util.Arrays.copyOf(new Object[]{Double.valueOf(milesCompactVal1)}, 1));
                    return new DistanceInfo(milesCompactVal1, DistanceUnit2.MILES, milesCompactStr2, (int) (milesCompactVal1 * 1609.34d));
                }
            }

            // Meters accept whole numbers only. The (?!in) lookahead keeps "5 min" from being read
            // as "5 m" followed by "in".
            Pattern metersCompactPattern = Pattern.compile("(?:[0-9]+\\s*min(?:utos|s)?\\s*[•·\\-–|]?\\s*([0-9]+)\\s*(?:m|metros)(?!in)|([0-9]+)\\s*(?:m|metros)(?!in)\\s*[•·\\-–|]?\\s*[0-9]+\\s*min|\\(([0-9]+)\\s*(?:m|metros)(?!in)\\)|([0-9]+)\\s*(?:m|metros)(?!in)\\s*[-–•·|]\\s*[0-9]{1,2}:[0-9]{2})", 66);
            Matcher metersCompactMatcher = metersCompactPattern.matcher(text);
            hf0 metersCompactMatch = o60.b(metersCompactMatcher, 0, text);
            if (metersCompactMatch != null) {
                CharSequence metersCompactStr = (CharSequence) ((gf0) metersCompactMatch.a()).get(1);
                if (metersCompactStr.length() == 0) {
                    metersCompactStr = (CharSequence) ((gf0) metersCompactMatch.a()).get(2);
                    if (metersCompactStr.length() == 0) {
                        metersCompactStr = (CharSequence) ((gf0) metersCompactMatch.a()).get(3);
                        if (metersCompactStr.length() == 0) {
                            metersCompactStr = (CharSequence) ((gf0) metersCompactMatch.a()).get(4);
                        }
                    }
                }
                String metersCompactStr1 = (String) metersCompactStr;
                Integer metersCompactVal = r41.K(metersCompactStr1);
                int metersCompactInt = metersCompactVal != null ? metersCompactVal.intValue() : 0;
                if (metersCompactInt > 0) {
                    String metersCompactStr2 = metersCompactInt + " m";
                    return new DistanceInfo(metersCompactInt, DistanceUnit2.METER, metersCompactStr2, metersCompactInt);
                }
            }

            // The loose fallbacks run only when the text is neither a manoeuvre nor a
            // "on/en/por/toward/to" street phrase. In those phrases the distance belongs to the
            // next step, not to the whole trip. Meters are not tried here at all.
            if (!isTurnInstruction(text)) {
                boolean skipExtras = k41.U(text, " onto ", true) || k41.U(text, " on ", true) || k41.U(text, " en ", true) || k41.U(text, " por ", true) || k41.U(text, " toward ", true) || k41.U(text, " to ", true);
                if (!skipExtras) {
                    Pattern kmExtraPattern = Pattern.compile("([0-9]+[.,]?[0-9]*)\\s*(?:km|kil[oó]metros)", 66);
                    Matcher kmExtraMatcher = kmExtraPattern.matcher(text);
                    hf0 kmExtraMatch = o60.b(kmExtraMatcher, 0, text);
                    if (kmExtraMatch != null) {
                        Double kmExtraVal = q41.J(s41.R((String) ((gf0) kmExtraMatch.a()).get(1), ",", "."));
                        double kmExtraVal1 = kmExtraVal != null ? kmExtraVal.doubleValue() : 0.0d;
                        if (kmExtraVal1 > 0.0d) {
                            String kmExtraStr = kmExtraVal1 % 1.0d == 0.0d ? (int) kmExtraVal1 + " km" : String.format(Locale.US, "%.1f km", java.util.Arrays.copyOf(new Object[]{Double.valueOf(kmExtraVal1)}, 1));
                            return new DistanceInfo(kmExtraVal1, DistanceUnit2.KM, kmExtraStr, (int) (kmExtraVal1 * 1000.0d));
                        }
                    }
                    Pattern milesExtraPattern = Pattern.compile("([0-9]+[.,]?[0-9]*)\\s*(?:mi|miles|millas)", 66);
                    Matcher milesExtraMatcher = milesExtraPattern.matcher(text);
                    hf0 milesExtraMatch = o60.b(milesExtraMatcher, 0, text);
                    if (milesExtraMatch != null) {
                        Double milesExtraVal = q41.J(s41.R((String) ((gf0) milesExtraMatch.a()).get(1), ",", "."));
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
     * Tries feet, miles, meters and km in that order on the text with times and summaries
     * stripped. It returns null only when nothing matches.
     */
    public static final DistanceInfo parseDistanceWithPatterns(bw0 feetPattern, bw0 milesPattern, bw0 metersPattern, bw0 kmPattern, String text) {
        if (!k41.c0(text)) {
            // Trip summaries and ETAs are removed first, so their numbers are not taken for the
            // step distance.
            String cleanText = stripTimeAndDistance(text);
            hf0 feetMatch = bw0.a(feetPattern, cleanText);
            if (feetMatch != null) {
                String feetStr = (String) ((gf0) feetMatch.a()).get(1);
                // The comma is removed rather than turned into a decimal point, because the feet
                // pattern only admits it as a thousands separator.
                Double feetVal = q41.J(s41.R(feetStr, ",", ""));
                double feetVal1 = feetVal != null ? feetVal.doubleValue() : 0.0d;
                // Meters are truncated, not rounded. 500 ft × 0.3048 = 152.4 becomes 152.
                int meters = (int) (feetVal1 * 0.3048d);
                String feetStr2 = (int) feetVal1 + " ft";
                return new DistanceInfo(feetVal1, DistanceUnit2.FOOT, feetStr2, meters);
            }
            hf0 milesMatch = bw0.a(milesPattern, cleanText);
            if (milesMatch != null) {
                String milesStr = (String) ((gf0) milesMatch.a()).get(1);
                Double milesVal = q41.J(s41.R(milesStr, ",", "."));
                double milesVal1 = milesVal != null ? milesVal.doubleValue() : 0.0d;
                // 1.5 mi × 1609.34 = 2414.01 becomes 2414 m. The label keeps one decimal ("1.5
                // mi"), while a whole value drops it ("2 mi").
                int meters = (int) (milesVal1 * 1609.34d);
                String milesStr2 = milesVal1 % 1.0d == 0.0d ? (int) milesVal1 + " mi" : String.format(Locale.US, "%.1f mi", java.util.Arrays.copyOf(new Object[]{Double.valueOf(milesVal1)}, 1));
                return new DistanceInfo(milesVal1, DistanceUnit2.MILES, milesStr2, meters);
            }
            hf0 metersMatch = bw0.a(metersPattern, cleanText);
            if (metersMatch != null) {
                String metersStr = (String) ((gf0) metersMatch.a()).get(1);
                Integer metersVal = r41.K(metersStr);
                // An unparsable number yields a 0 m step rather than null, so a match always ends
                // the search even when its value is zero.
                int metersVal1 = metersVal != null ? metersVal.intValue() : 0;
                String metersStr2 = metersVal1 + " m";
                return new DistanceInfo(metersVal1, DistanceUnit2.METER, metersStr2, metersVal1);
            }
            hf0 kmMatch = bw0.a(kmPattern, cleanText);
            if (kmMatch != null) {
                String kmStr = (String) ((gf0) kmMatch.a()).get(1);
                Double kmVal = q41.J(s41.R(kmStr, ",", "."));
                double kmVal1 = kmVal != null ? kmVal.doubleValue() : 0.0d;
                int meters = (int) (kmVal1 * 1000.0d);
                String kmStr2 = kmVal1 % 1.0d == 0.0d ? (int) kmVal1 + " km" : String.format(Locale.US, "%.1f km", java.util.Arrays.copyOf(new Object[]{Double.valueOf(kmVal1)}, 1));
                return new DistanceInfo(kmVal1, DistanceUnit2.KM, kmStr2, meters);
            }
        }
        return null;
    }

    /**
     * Same cleanup as stripEtaText except that here am/pm is required for a clock time, so a bare
     * "14:35" survives unless it follows a distance, as in "12 km - 14:35".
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
     * Reduces an instruction to the street label. "200 m Turn right onto Main St" gives "Main St",
     * and "Calle Mayor · 2 km" gives "Calle Mayor".
     */
    public static String cleanTurnText(String text) {
        Pattern cleanLeadingDistPattern = Pattern.compile("^[0-9]+[.,]?[0-9]*\\s*(?:m|km|metros|kil[oó]metros|mi|miles|ft|feet)\\s*[-–•·]?\\s*", 66);
        String cleanLeadingDist = cleanLeadingDistPattern.matcher(text).replaceAll("");

        // The alternatives after the verb are tried in order, so "a la" is consumed before "a la
        // derecha en" could be. Only the first matching prefix is removed.
        Pattern cleanPrefixPattern = Pattern.compile("^(?:gira|gire|ve|contin[uú]a|continua|sigue|hacia|turn|keep|head|drive|take|make)\\s+(?:a la|hacia la|a la derecha en|a la izquierda en|por|on|onto|to|left onto|right onto|left on|right on|a left|a right|left|right)?\\s*", 66);
        String cleanPrefix = cleanPrefixPattern.matcher(cleanLeadingDist).replaceAll("");

        Pattern cleanDirectionPattern = Pattern.compile("^(?:left|right)\\s+(?:onto|on)?\\s*", 66);
        String cleaned = cleanDirectionPattern.matcher(cleanPrefix).replaceAll("");

        // The text is cut at "·", "•" and a spaced " - ". Hyphenated names without spaces stay
        // whole.
        String firstTwoParts = (String) k41.l0(cleaned, new String[]{"·"}).get(0);
        firstTwoParts = (String) k41.l0(firstTwoParts, new String[]{"•"}).get(0);
        firstTwoParts = (String) k41.l0(firstTwoParts, new String[]{" - "}).get(0);
        firstTwoParts = k41.r0(firstTwoParts).toString();

        if (firstTwoParts.length() == 0) {
            // "Siguiente giro" doubles as the "nothing found" marker. Callers compare against this
            // exact string.
            firstTwoParts = "Siguiente giro";
        }
        return firstTwoParts;
    }

    /**
     * Fills acceptIntent and rejectIntent from the notification. CallStyle extras come first, then
     * action titles, then action position. Both are cleared first, so a notification with nothing
     * usable leaves both null.
     */
    public final void extractCallActions(Notification notification, boolean isOngoing) {
        acceptIntent = null;
        rejectIntent = null;

        // CallStyle answer, decline and hang-up intents exist only from API 31. On 31 and 32 they
        // are read with the untyped getParcelable.
        if (Build.VERSION.SDK_INT >= 31) {
            Bundle extras = notification.extras;
            if (extras != null) {
                try {
                    PendingIntent answerIntent = Build.VERSION.SDK_INT >= 33 ? (PendingIntent) l0.l(extras) : (PendingIntent) extras.getParcelable("android.answerIntent");
                    PendingIntent declineIntent = Build.VERSION.SDK_INT >= 33 ? (PendingIntent) l0.r(extras) : (PendingIntent) extras.getParcelable("android.declineIntent");
                    PendingIntent hangUpIntent = Build.VERSION.SDK_INT >= 33 ? (PendingIntent) l0.v(extras) : (PendingIntent) extras.getParcelable("android.hangUpIntent");

                    if (answerIntent != null) {
                        acceptIntent = answerIntent;
                        AppLog.log("I", "WhatsAppAudit", "CallStyle EXTRA_ANSWER_INTENT detectado y asignado a ACEPTAR");
                    }
                    if (declineIntent != null) {
                        rejectIntent = declineIntent;
                        AppLog.log("I", "WhatsAppAudit", "CallStyle EXTRA_DECLINE_INTENT detectado y asignado a RECHAZAR");
                    }
                    // Hang-up fills the reject slot only when no decline intent was found.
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
                    rawTitle = k41.r0(titleStr).toString().toLowerCase(Locale.ROOT);
                }
            }

            String titleDisplay = "<sin titulo>";
            CharSequence title2 = action.title;
            if (title2 != null) {
                String titleStr2 = title2.toString();
                if (titleStr2 != null) {
                    titleDisplay = k41.r0(titleStr2).toString();
                }
            }

            boolean hasRemoteInput;
            PendingIntent intent = action.actionIntent;
            RemoteInput[] remoteInputs = action.getRemoteInputs();
            hasRemoteInput = remoteInputs != null && remoteInputs.length != 0;

            AppLog.log("I", "WhatsAppAudit", "  [" + i + "] '" + titleDisplay + "' | RemoteInput=" + hasRemoteInput + " | Intent=" + (intent != null));

            if (intent != null) {
                // Actions with a RemoteInput are reply fields and are never bound to accept or
                // reject.
                if (hasRemoteInput) {
                    AppLog.debug("WhatsAppAudit", "  -> Acción [" + i + "] ignorada por contener RemoteInput");
                } else {
                    // Quick-reply titles are skipped. "responder" on an action without RemoteInput
                    // still counts as accept below.
                    boolean isQuickReply = k41.U(rawTitle, "mensaje", false) ||
                            k41.U(rawTitle, "quick", false) ||
                            k41.U(rawTitle, "sms", false) ||
                            k41.U(rawTitle, "reply", false);

                    if (!isQuickReply) {
                        boolean isAccept = k41.U(rawTitle, "contestar", false) ||
                                k41.U(rawTitle, "atender", false) ||
                                k41.U(rawTitle, "aceptar", false) ||
                                k41.U(rawTitle, "answer", false) ||
                                k41.U(rawTitle, "accept", false) ||
                                k41.U(rawTitle, "descolgar", false) ||
                                k41.U(rawTitle, "responder", false);

                        boolean isReject = k41.U(rawTitle, "rechazar", false) ||
                                k41.U(rawTitle, "declinar", false) ||
                                k41.U(rawTitle, "decline", false) ||
                                k41.U(rawTitle, "reject", false) ||
                                k41.U(rawTitle, "colgar", false) ||
                                k41.U(rawTitle, "finalizar", false) ||
                                k41.U(rawTitle, "terminar", false) ||
                                k41.U(rawTitle, "end", false) ||
                                k41.U(rawTitle, "ignorar", false) ||
                                k41.U(rawTitle, "silenciar", false) ||
                                k41.U(rawTitle, "hang", false) ||
                                k41.U(rawTitle, "dismiss", false) ||
                                k41.U(rawTitle, "cancelar", false);

                        // Accept is checked first, so a title matching both lists becomes accept.
                        // Each slot keeps its first match, and intents from CallStyle are never
                        // overwritten.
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

        ArrayList<Notification.Action> validButtons = new ArrayList<>();
        for (Notification.Action action1 : actions) {
            RemoteInput[] remoteInputs = action1.getRemoteInputs();
            boolean hasRemoteInput = remoteInputs != null && remoteInputs.length != 0;
            boolean hasIntent = action1.actionIntent != null;
            if (!hasRemoteInput && hasIntent) {
                validButtons.add(action1);
            }
        }

        // For an ongoing call, the first plain action becomes hang-up when nothing else was found,
        // and the positional rules below are skipped.
        if (isOngoing && rejectIntent == null && !validButtons.isEmpty()) {
            rejectIntent = validButtons.get(0).actionIntent;
            AppLog.log("I", "WhatsAppAudit", "Llamada activa: única acción asignada a COLGAR por descarte ('" + validButtons.get(0).title + "')");
            return;
        }

        if (acceptIntent == null || rejectIntent == null) {
            // The positional fallback assumes the plain buttons are reject then accept, at indexes
            // 0 and 1.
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
                // A lone button hangs up if the call is already active, and otherwise answers.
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
     * Fires a call action. It first tries with the API 34 background-start options, then retries a
     * bare send() on any exception, and only logs if both fail.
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
     * Searches active notifications for call actions, e.g. when a button press finds no stored
     * intent. The first candidate yielding either intent wins and sets isWhatsAppCall from its
     * package.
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

                        // Any notification with actions counts as a candidate. Each
                        // extractCallActions call resets both intents, so when the loop ends
                        // without a hit they are left null.
                        boolean isCallCandidate = o60.e(cat, "call") ||
                                k41.U(text, "llamada", true) ||
                                k41.U(text, "call", true) ||
                                hasActions;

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
     * Converts one Google Maps notification into a navigation frame for the bike and keeps
     * BikerBleService's trip state and notification in step.
     */
    public final void handleGoogleMapsNotification(StatusBarNotification sbn) {
        Notification notif = sbn.getNotification();
        if (notif == null) return;
        Bundle extras = notif.extras;
        if (extras == null) return;

        CharSequence t1 = extras.getCharSequence("android.title");
        String title = k41.r0((t1 != null ? t1 : "").toString()).toString();

        CharSequence t2 = extras.getCharSequence("android.text");
        String text = k41.r0((t2 != null ? t2 : "").toString()).toString();

        CharSequence t3 = extras.getCharSequence("android.subText");
        String subText = k41.r0((t3 != null ? t3 : "").toString()).toString();

        CharSequence t4 = extras.getCharSequence("android.bigText");
        String bigText = k41.r0((t4 != null ? t4 : "").toString()).toString();

        CharSequence t5 = extras.getCharSequence("android.summaryText");
        String summaryText = k41.r0((t5 != null ? t5 : "").toString()).toString();

        AppLog.debug("NavNotificationListener", "Google Maps raw notif -> title='" + title + "', text='" + text + "', subText='" + subText + "', bigText='" + bigText + "', summaryText='" + summaryText + "'");

        // Empty notifications and traffic-only notices are dropped along with location-sharing
        // ones, so they never reach the bike as a manoeuvre.
        boolean isTraffic = (k41.c0(title) && k41.c0(text)) || (k41.U(title, "tráfico", true) && !k41.U(title, "m", true) && !k41.U(title, "km", true));
        if (k41.U(title, "compartir", true) || k41.U(text, "compartiendo tu ubicación", true) || isTraffic) return;

        BikerBleService service = BikerBleService.instance;
        // While the app's own navigation is guiding and not recalculating, Maps notifications are
        // ignored so the two sources do not overwrite each other on the display.
        if (service != null && service.isNativeNavigating && !service.isRecalculating) {
            AppLog.debug("NavNotificationListener", "Notificación de Google Maps ignorada: Navegación nativa activa hacia '" + service.destinationName + "'");
            return;
        }

        String instruction = extractStreetName(title, bigText, text);
        String lowerInstruction = instruction.toLowerCase(Locale.ROOT);

        // The combined text is kept only for the arrival phrases and the final left/right
        // fallback.
        String cleanAllText = stripEtaText(title + " " + bigText + " " + text);
        String lowerAllText = cleanAllText.toLowerCase(Locale.ROOT);

        boolean isArrived = k41.W(lowerInstruction, "has llegado") ||
                k41.W(lowerInstruction, "llegaste") ||
                k41.W(lowerInstruction, "you have arrived") ||
                k41.W(lowerInstruction, "you've arrived") ||
                k41.W(lowerInstruction, "destino alcanzado") ||
                k41.W(lowerInstruction, "tu destino está") ||
                k41.W(lowerInstruction, "el destino está") ||
                k41.W(lowerInstruction, "tu destino estará") ||
                k41.W(lowerInstruction, "el destino estará") ||
                k41.W(lowerInstruction, "destination is on") ||
                k41.W(lowerInstruction, "destination will be") ||
                k41.W(lowerInstruction, "destino a la derecha") ||
                k41.W(lowerInstruction, "destino a la izquierda") ||
                k41.W(lowerInstruction, "destino a tu derecha") ||
                k41.W(lowerInstruction, "destino a tu izquierda") ||
                k41.W(lowerAllText, "has llegado a tu destino") ||
                k41.W(lowerAllText, "llegaste a tu destino") ||
                k41.W(lowerAllText, "has llegado al destino") ||
                k41.W(lowerAllText, "you have arrived") ||
                k41.W(lowerAllText, "you've arrived at");

        TurnType turnType;

        boolean hasTurnWord = k41.W(lowerInstruction, "gira ") || k41.W(lowerInstruction, "gire ") ||
                k41.W(lowerInstruction, "dobla ") || k41.W(lowerInstruction, "doble ") ||
                k41.W(lowerInstruction, "turn ") || k41.W(lowerInstruction, "rotonda") ||
                k41.W(lowerInstruction, "roundabout") || k41.W(lowerInstruction, "u-turn") ||
                k41.W(lowerInstruction, "giro en u") || k41.W(lowerInstruction, "vuelta en u");

        // Arrival wins only when no turn word appears, since texts like "gira a la derecha, tu
        // destino está…" still require a turn first. The checks below run from specific to
        // generic, so reordering them changes which manoeuvre is picked.
        if (isArrived && !hasTurnWord) {
            turnType = TurnType.DESTINATION_REACHED;
        } else if (k41.W(lowerInstruction, "recalcul") || k41.W(lowerInstruction, "rerouting") ||
                k41.W(lowerInstruction, "buscando ruta") || k41.W(lowerInstruction, "re-routing")) {
            turnType = TurnType.WRONG_WAY;
        } else if (k41.W(lowerInstruction, "rotonda") || k41.W(lowerInstruction, "roundabout") ||
                k41.W(lowerInstruction, "glorieta") || k41.W(lowerInstruction, "redondel") ||
                k41.W(lowerInstruction, "traffic circle") || k41.W(lowerInstruction, "rotary")) {
            // Every roundabout is sent as ROUNDABOUT_RIGHT; no left-hand variant is chosen here.
            turnType = TurnType.ROUNDABOUT_RIGHT;
        } else if (k41.W(lowerInstruction, "u-turn") || k41.W(lowerInstruction, "u turn") ||
                k41.W(lowerInstruction, "uturn") || k41.W(lowerInstruction, "gira en u") ||
                k41.W(lowerInstruction, "gire en u") || k41.W(lowerInstruction, "giro en u") ||
                k41.W(lowerInstruction, "vuelta en u") || k41.W(lowerInstruction, "cambio de sentido") ||
                k41.W(lowerInstruction, "dar la vuelta") || k41.W(lowerInstruction, "da la vuelta") ||
                k41.W(lowerInstruction, "dé la vuelta") || k41.W(lowerInstruction, "de la vuelta") ||
                k41.W(lowerInstruction, "make a u-turn") || k41.W(lowerInstruction, "take a u-turn") ||
                k41.W(lowerInstruction, "haz un giro en u") ||
                (k41.W(lowerInstruction, "retorno") && (k41.W(lowerInstruction, "toma") ||
                        k41.W(lowerInstruction, "haz") || k41.W(lowerInstruction, "en el") || k41.W(lowerInstruction, "giro")))) {
            turnType = TurnType.U_TURN;
        } else if (((k41.W(lowerInstruction, "pronunciad") || k41.W(lowerInstruction, "cerrad") ||
                k41.W(lowerInstruction, "sharp") || k41.W(lowerInstruction, "hard")) &&
                (k41.W(lowerInstruction, "derecha") || k41.W(lowerInstruction, "right") || k41.W(lowerInstruction, "der")))) {
            turnType = TurnType.TURN_SHARP_RIGHT;
        } else if (((k41.W(lowerInstruction, "pronunciad") || k41.W(lowerInstruction, "cerrad") ||
                k41.W(lowerInstruction, "sharp") || k41.W(lowerInstruction, "hard")) &&
                (k41.W(lowerInstruction, "izq") || k41.W(lowerInstruction, "left")))) {
            turnType = TurnType.TURN_SHARP_LEFT;
        } else if (((k41.W(lowerInstruction, "leve") || k41.W(lowerInstruction, "liger") ||
                k41.W(lowerInstruction, "slight") || k41.W(lowerInstruction, "bear right") || k41.W(lowerInstruction, "soft right")) &&
                (k41.W(lowerInstruction, "derecha") || k41.W(lowerInstruction, "right") || k41.W(lowerInstruction, "der")))) {
            turnType = TurnType.TURN_SLIGHT_RIGHT;
        } else if (((k41.W(lowerInstruction, "leve") || k41.W(lowerInstruction, "liger") ||
                k41.W(lowerInstruction, "slight") || k41.W(lowerInstruction, "bear left") || k41.W(lowerInstruction, "soft left")) &&
                (k41.W(lowerInstruction, "izq") || k41.W(lowerInstruction, "left")))) {
            turnType = TurnType.TURN_SLIGHT_LEFT;
        } else if (((k41.W(lowerInstruction, "bifurc") || k41.W(lowerInstruction, "fork")) &&
                (k41.W(lowerInstruction, "derecha") || k41.W(lowerInstruction, "right") || k41.W(lowerInstruction, "der")))) {
            turnType = TurnType.FORK_RIGHT;
        } else if (((k41.W(lowerInstruction, "bifurc") || k41.W(lowerInstruction, "fork")) &&
                (k41.W(lowerInstruction, "izq") || k41.W(lowerInstruction, "left")))) {
            turnType = TurnType.FORK_LEFT;
        } else if (((k41.W(lowerInstruction, "rampa") || k41.W(lowerInstruction, "salida") ||
                k41.W(lowerInstruction, "exit") || k41.W(lowerInstruction, "incorpor")) &&
                (k41.W(lowerInstruction, "izq") || k41.W(lowerInstruction, "left")))) {
            turnType = TurnType.RAMP_LEFT;
        } else if (k41.W(lowerInstruction, "rampa") || k41.W(lowerInstruction, "salida") ||
                k41.W(lowerInstruction, "exit") || k41.W(lowerInstruction, "incorpor")) {
            turnType = TurnType.RAMP_RIGHT;
        } else if ((k41.W(lowerInstruction, "mantente a la derecha") || k41.W(lowerInstruction, "manténte a la derecha") ||
                k41.W(lowerInstruction, "mantén la derecha") || k41.W(lowerInstruction, "manten la derecha") ||
                k41.W(lowerInstruction, "keep right") || k41.W(lowerInstruction, "stay right") ||
                k41.W(lowerInstruction, "hacia la derecha") || k41.W(lowerInstruction, "ve a la derecha"))) {
            turnType = TurnType.KEEP_RIGHT;
        } else if ((k41.W(lowerInstruction, "mantente a la izquierda") || k41.W(lowerInstruction, "manténte a la izquierda") ||
                k41.W(lowerInstruction, "mantén la izquierda") || k41.W(lowerInstruction, "manten la izquierda") ||
                k41.W(lowerInstruction, "keep left") || k41.W(lowerInstruction, "stay left") ||
                k41.W(lowerInstruction, "hacia la izquierda") || k41.W(lowerInstruction, "ve a la izquierda"))) {
            turnType = TurnType.KEEP_LEFT;
        } else if ((k41.W(lowerInstruction, "gira a la derecha") || k41.W(lowerInstruction, "gire a la derecha") ||
                k41.W(lowerInstruction, "dobla a la derecha") || k41.W(lowerInstruction, "doble a la derecha") ||
                k41.W(lowerInstruction, "turn right") || k41.W(lowerInstruction, "take a right") ||
                k41.W(lowerInstruction, "make a right") || k41.W(lowerInstruction, "right turn") ||
                k41.W(lowerInstruction, "right onto") || k41.W(lowerInstruction, "right on ") ||
                ((k41.W(lowerInstruction, "derecha") || k41.W(lowerInstruction, "right")) &&
                        !k41.W(lowerInstruction, "izquierda") && !k41.W(lowerInstruction, "left")))) {
            turnType = TurnType.TURN_RIGHT;
        } else if ((k41.W(lowerInstruction, "gira a la izquierda") || k41.W(lowerInstruction, "gire a la izquierda") ||
                k41.W(lowerInstruction, "dobla a la izquierda") || k41.W(lowerInstruction, "doble a la izquierda") ||
                k41.W(lowerInstruction, "turn left") || k41.W(lowerInstruction, "take a left") ||
                k41.W(lowerInstruction, "make a left") || k41.W(lowerInstruction, "left turn") ||
                k41.W(lowerInstruction, "left onto") || k41.W(lowerInstruction, "left on ") ||
                ((k41.W(lowerInstruction, "izquierda") || k41.W(lowerInstruction, "izq") || k41.W(lowerInstruction, "left")) &&
                        !k41.W(lowerInstruction, "derecha") && !k41.W(lowerInstruction, "right")))) {
            turnType = TurnType.TURN_LEFT;
        } else if (k41.W(lowerInstruction, "continúa") || k41.W(lowerInstruction, "continua") ||
                k41.W(lowerInstruction, "recto") || k41.W(lowerInstruction, "straight") ||
                k41.W(lowerInstruction, "sigue") || k41.W(lowerInstruction, "head ") ||
                k41.W(lowerInstruction, "drive ") || k41.W(lowerInstruction, "derecho") ||
                k41.W(lowerInstruction, "continue") || k41.W(lowerInstruction, "keep straight")) {
            turnType = TurnType.STRAIGHT;
        } else if ((k41.W(lowerAllText, "turn right") || k41.W(lowerAllText, "gira a la derecha") ||
                k41.W(lowerAllText, "dobla a la derecha")) &&
                !k41.W(lowerAllText, "turn left") && !k41.W(lowerAllText, "izquierda")) {
            turnType = TurnType.TURN_RIGHT;
        } else if ((k41.W(lowerAllText, "turn left") || k41.W(lowerAllText, "gira a la izquierda") ||
                k41.W(lowerAllText, "dobla a la izquierda")) &&
                !k41.W(lowerAllText, "turn right") && !k41.W(lowerAllText, "derecha")) {
            turnType = TurnType.TURN_LEFT;
        } else {
            turnType = TurnType.STRAIGHT;
        }

        DistanceInfo stepDist = null;

        bw0 kmPat = new bw0("([0-9]+[.,]?[0-9]*)[\\s\\u00A0]*(?:km|kil[oó]metros)", 0);
        bw0 mPat = new bw0("([0-9]+)[\\s\\u00A0]*(?:m|metros)(?!in)", 0);
        bw0 miPat = new bw0("([0-9]+[.,]?[0-9]*)[\\s\\u00A0]*(?:mi|miles|millas)", 0);
        // Feet allow a comma only as a thousands separator, and parseDistanceWithPatterns deletes
        // it. For example "1,200 ft" gives 1200 ft, and 1200 × 0.3048 = 365.76, truncated to 365
        // m.
        bw0 ftPat = new bw0("([0-9]+(?:,[0-9]+)?)[\\s\\u00A0]*(?:ft|feet|pies)", 0);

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

        // The total distance is searched in summaryText, then subText, bigText and text. The first
        // hit wins.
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
            // A previous total is reused only while it still covers the current step, so a missing
            // total does not make the trip length jump to the step distance.
            if (lastTotalDistance != null && lastTotalDistance.meters >= stepDist.meters) {
                totalDist = lastTotalDistance;
            } else {
                // When no parse gives a total that covers the step, the step distance becomes the
                // total. The total therefore never reads smaller than the distance to the next
                // manoeuvre.
                totalDist = stepDist;
            }
        }

        // -1 marks "no ETA" and is checked before formatting further down. Both branches below
        // always fill it, though.
        int etaHour = -1;
        int etaMinute = -1;
        boolean isAm = true;

        String completeStr2 = subText + " " + text;
        Pattern etaPat = Pattern.compile("([0-9]{1,2}):([0-9]{2})[\\s\\u00A0]*(am|pm|a\\.?\\s*m\\.?|p\\.?\\s*m\\.?)?", 66);
        Matcher etaMatcher = etaPat.matcher(completeStr2);
        hf0 etaMatch = o60.b(etaMatcher, 0, completeStr2);
        if (etaMatch != null) {
            Integer etaHourVal = r41.K((String) ((gf0) etaMatch.a()).get(1));
            int etaHour1 = etaHourVal != null ? etaHourVal.intValue() : 12;
            Integer etaMinVal = r41.K((String) ((gf0) etaMatch.a()).get(2));
            int etaMinute1 = etaMinVal != null ? etaMinVal.intValue() : 0;
            String amPmStr = ((String) ((gf0) etaMatch.a()).get(3)).toLowerCase(Locale.ROOT);
            boolean isAm1 = !k41.W(amPmStr, "p") && (k41.W(amPmStr, "a") || etaHour1 < 12);
            // This folds a 24-hour time into 12-hour form: 14:35 becomes 2:35 and 0:10 becomes
            // 12:10. isAm is decided above, from the suffix or from the original hour.
            if (etaHour1 > 12) etaHour1 -= 12;
            if (etaHour1 == 0) etaHour1 = 12;
            d91 etaTriple = new d91(etaHour1, etaMinute1, isAm1);
            int etaHour1_1 = ((Number) etaTriple.g).intValue();
            int etaMinute1_1 = ((Number) etaTriple.h).intValue();
            boolean isAm2 = (Boolean) etaTriple.i;
            etaHour = etaHour1_1;
            etaMinute = etaMinute1_1;
            isAm = isAm2;
        } else {
            // With no clock time, the ETA is now plus the "N min" figure, or simply now if no
            // minutes appear either. Calendar.HOUR runs 0–11, so at 11:50 with "25 min" the result
            // is 12:15 PM after the 0→12 fix below.
            Pattern etaPatMins = Pattern.compile("([0-9]+)[\\s\\u00A0]*(?:min|minutos)", 66);
            Matcher etaMatcherMins = etaPatMins.matcher(completeStr2);
            hf0 etaMatchMins = o60.b(etaMatcherMins, 0, completeStr2);
            Calendar cal = Calendar.getInstance();
            if (etaMatchMins != null) {
                Integer minsVal = r41.K((String) ((gf0) etaMatchMins.a()).get(1));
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
        List<String> turnsSources = (List<String>) gh.G(new String[]{bigText, text, title});
        List<String> directionMarkers = (List<String>) gh.G(new String[]{" toward ", " towards ", " onto ", " on ", " en ", " por ", " hacia ", " to ", " at "});

        for (String source : turnsSources) {
            if (!k41.c0(source)) {
                for (String marker : directionMarkers) {
                    String sourceLower = source.toLowerCase(Locale.ROOT);
                    int index = k41.d0(6, sourceLower, marker);
                    // A marker is used only if text follows it. The remainder is cleaned, and
                    // "Siguiente giro" means cleaning left nothing usable, so the search goes on
                    // to the next marker or source.
                    if (index != -1 && marker.length() + index < source.length()) {
                        String part = source.substring(marker.length() + index);
                        String cleaned = cleanTurnText(part);
                        if (!k41.c0(cleaned) && !cleaned.equals("Siguiente giro")) {
                            nextStreetName = cleaned;
                            break;
                        }
                    }
                }
                if (!k41.c0(nextStreetName)) break;
            }
        }

        // The fallbacks are the whole text stripped of times and distances, then the title.
        // "Siguiente giro" is the placeholder at every level, so the label sent to the bike is
        // never empty.
        if (k41.c0(nextStreetName) || nextStreetName.equals("Siguiente giro")) {
            String cleanTextTime = stripTimeAndDistance(text);
            String cleanTextTimeTrimmed = k41.r0(cleanTextTime).toString();
            if (!k41.c0(cleanTextTimeTrimmed)) {
                String cleaned1 = cleanTurnText(cleanTextTimeTrimmed);
                if (!k41.c0(cleaned1) && !cleaned1.equals("Siguiente giro")) {
                    nextStreetName = cleaned1;
                }
            }
            if (k41.c0(nextStreetName) || nextStreetName.equals("Siguiente giro")) {
                nextStreetName = cleanTurnText(title);
                if (nextStreetName.length() == 0) {
                    nextStreetName = "Siguiente giro";
                }
            }
        }

        nextStreetName = ApiConstants2.orDefault(nextStreetName, "Siguiente giro");
        String finalNextStreet = nextStreetName;

        this.lastManeuver = turnType;
        this.lastTotalDistanceValue = totalDist.meters;
        this.lastTotalDistance = totalDist;

        // Any Maps notification cancels the clear task scheduled in onNotificationRemoved. A
        // notification that Maps removes and immediately reposts therefore does not end
        // navigation.
        if (pendingClearTask != null) {
            handler.removeCallbacks(pendingClearTask);
            pendingClearTask = null;
        }

        // Mientras falten más de 10 m al destino, a la moto se envía "recto"
        TurnType bleTurnType = turnType;
        if (turnType == TurnType.DESTINATION_REACHED && stepDist.meters > 10) {
            bleTurnType = TurnType.STRAIGHT;
        }

        AppLog.info("NavNotificationListener", "TBT Maps -> Maniobra: " + turnType + " (BLE: " + bleTurnType + ") | Paso: " + stepDist.label + " (unidad: " + stepDist.unit + ") | Total: " + totalDist.label + " (unidad: " + totalDist.unit + ") | ETA: " + etaHour + ":" + etaMinute + " (AM=" + isAm + ") | Calle: '" + finalNextStreet + "'");

        BikeBleManager manager = BikeBleManager.Companion.getInstance(this);
        // The bike receives bleTurnType, while logs and the on-phone text use the raw turnType.
        // This lets the phone show "Destino a …" while the bike still shows straight ahead.
        BikeBleManager.sendNavigationWithDefaults(manager, bleTurnType, stepDist.meters, totalDist.toMeters(), etaHour, etaMinute, isAm, finalNextStreet, stepDist.unit, stepDist.value, totalDist.unit, totalDist.value, 128);

        BikerBleService bleService = BikerBleService.instance;
        // BikerBleService is created asynchronously after startForegroundService, so instance is
        // usually still null here. The rest of the block is then skipped until a later Maps
        // notification finds it running.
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
            if (!bleService.isGoogleMapsNavigating) {
                bleService.startGoogleMapsNavigation();
            }

            String destinationName;
            // The destination comes from the text after "hacia ", "toward " or "towards ". 6, 7
            // and 8 are the lengths of those words including the space. Text containing "min",
            // "km" or "mi" is taken as a distance or time and never as a name.
            if (!k41.c0(text) && k41.U(text, "hacia ", true)) {
                int idx = k41.a0(text, "hacia ", 0, true, 2);
                destinationName = k41.r0(text.substring(idx + 6)).toString();
            } else if (!k41.c0(text) && k41.U(text, "toward ", true)) {
                int idx = k41.a0(text, "toward ", 0, true, 2);
                destinationName = k41.r0(text.substring(idx + 7)).toString();
            } else if (!k41.c0(text) && k41.U(text, "towards ", true)) {
                int idx = k41.a0(text, "towards ", 0, true, 2);
                destinationName = k41.r0(text.substring(idx + 8)).toString();
            } else if (!k41.c0(text) && !k41.U(text, "min", true) && !k41.U(text, "km", true) && !k41.U(text, "mi", true)) {
                destinationName = text;
            } else {
                destinationName = finalNextStreet;
            }

            int currentDistMeters = totalDist.toMeters();

            if (!k41.c0(destinationName) && !destinationName.equals("Siguiente giro") && !destinationName.equals("Destino")) {
                String cleaned = k41.h0(destinationName, "Hacia ");
                cleaned = k41.h0(cleaned, "hacia ");
                String cleanName = k41.r0(cleaned).toString();

                if (!k41.c0(cleanName)) {
                    // Only an empty name or a placeholder is replaced, so the first real
                    // destination seen stays for the rest of the trip.
                    if (k41.c0(bleService.destinationName) || o60.e(bleService.destinationName, "Destino") || s41.T(bleService.destinationName, "Siguiente", false)) {
                        bleService.destinationName = cleanName;
                        NavigationLog.INSTANCE.updateDestination(cleanName);
                    }
                }
            }

            // The step counter is seeded once, from the first non-zero total distance of the trip.
            if (bleService.stepCounter == 0 && currentDistMeters > 0) {
                bleService.stepCounter = currentDistMeters;
            }

            String formattedEta = "";
            if (etaHour >= 0 && etaMinute >= 0) {
                formattedEta = String.format("%02d:%02d %s", java.util.Arrays.copyOf(new Object[]{Integer.valueOf(etaHour), Integer.valueOf(etaMinute), isAm ? "AM" : "PM"}, 3));
            }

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
                    if (s41.T(title, "in ", true) || s41.T(text, "in ", true)) {
                        connector = "In";
                    }
                    navText = connector + " " + stepDist.formatText() + " • " + finalNextStreet;
                    break;
            }

            String customNotifText = "Google Maps • ".concat(navText);
            BikerBleService.updateNotification2(bleService, customNotifText);

            // Navigation is stopped and saved to history only on arrival. That needs a step of 10
            // m or less, plus a total of 80 m or less, or a total equal to the step (meaning no
            // real total was found).
            if (turnType == TurnType.DESTINATION_REACHED && stepDist.toMeters() <= 10 && (totalDist.toMeters() <= 80 || totalDist.toMeters() == stepDist.toMeters())) {
                AppLog.info("NavNotificationListener", "Llegada al destino final detectada en Google Maps (step=" + stepDist.formatText() + ", total=" + totalDist.formatText() + ") -> Guardando en historial");
                bleService.stopGoogleMapsNavigation(true);
            }
        }
    }
}
