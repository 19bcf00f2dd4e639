package unnamed;

import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.fensalin.app.R;
import com.fensalin.app.voice.VoiceRecorderActivity;

/**
 * VoiceRecorderActivity's callbacks that need only the activity: the answer to the microphone
 * request and the root view's window insets. After a grant the rider taps record again; a refusal
 * says that nothing can be recorded.
 */
public final class ActivityCallback implements ActivityResultCallback<Boolean>, OnApplyWindowInsetsListener {
    public final VoiceRecorderActivity activity;

    public ActivityCallback(VoiceRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        if (!Boolean.TRUE.equals(granted)) {
            Toast.makeText(this.activity, R.string.voice_recorder_toast_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The root is padded by the system bars so the content stays clear of them.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
