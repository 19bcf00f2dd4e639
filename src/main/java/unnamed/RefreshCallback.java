package unnamed;

import com.fensalin.app.voice.VoiceSettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Redraws VoiceSettingsActivity's voice options after its background step (ContextTask). Kind 0
 * follows onCreate and 1 onResume; both redraw the same way, unless the screen is closing.
 */
public final class RefreshCallback implements Function0<Unit> {
    public final VoiceSettingsActivity activity;
    public final int kind;

    public RefreshCallback(VoiceSettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.activity.refreshVoiceOptions();
        }
        return Unit.INSTANCE;
    }
}
