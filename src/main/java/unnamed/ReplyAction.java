package unnamed;

import android.app.PendingIntent;
import android.app.RemoteInput;

/**
 * A notification action that takes a typed reply: the intent that sends it and its inputs.
 */
public final class ReplyAction {
    public final PendingIntent intent;
    public final RemoteInput[] remoteInputs;

    public ReplyAction(PendingIntent intent, RemoteInput[] remoteInputs) {
        this.intent = intent;
        this.remoteInputs = remoteInputs;
    }
}
