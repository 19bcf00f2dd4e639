/*
 * Runnable that loads the shared EmojiCompat instance, if one has been set, inside a named
 * systrace section.
 */
package unnamed;

import android.os.Trace;

public final class EmojiInitTask implements Runnable {
    @Override
    public final void run() {
        // endSection sits in finally so the section opened below is closed even when load()
        // throws.
        try {
            int i = TraceConstants.marker;
            Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
            if ((EmojiCompatHolder.instance != null ? 1 : 0) != 0) {
                EmojiCompatHolder.get().load();
            }
        } finally {
            Trace.endSection();
        }
    }
}
