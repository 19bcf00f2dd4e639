package unnamed;

import android.view.KeyEvent;

/**
 * Delayed steps of BikerMediaFocusManager: kind 0 lifts the intercom duck once no voice has come
 * for a while, kind 1 resumes the music that a call paused.
 */
public final class MediaFocusTask implements Runnable {
    public final BikerMediaFocusManager manager;
    public final int kind;

    public MediaFocusTask(BikerMediaFocusManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            this.manager.releaseDuck();
            return;
        }
        // Resumes the same two ways the call paused: session controls and a media key.
        this.manager.resumeActiveSessions();
        this.manager.dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
    }
}
