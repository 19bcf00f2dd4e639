package com.fensalin.stubs;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stands for Firebase Cloud Messaging's token service, which needs a Firebase project and Google's
 * servers (registered in robolectric.properties, which also has Robolectric instrument
 * com.google.firebase.messaging.FirebaseMessaging): getInstance answers, and getToken gives this
 * install's push token, made once per run.
 */
@Implements(FirebaseMessaging.class)
public final class FirebaseMessagingShadow {

    /** The push token of this install. */
    public static final String TOKEN = UUID.randomUUID().toString();

    @Implementation
    protected static FirebaseMessaging getInstance() {
        return Shadow.newInstanceOf(FirebaseMessaging.class);
    }

    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(TOKEN);
    }
}
