/*
 * InitObserver that only holds the EmojiCompatInitializer and InitConfig passed to its
 * constructor; it declares no methods.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompatInitializer;

public final class EmojiInitCallback implements InitObserver {
    public final InitConfig config;
    public final EmojiCompatInitializer initializer;

    public EmojiInitCallback(EmojiCompatInitializer emojiCompatInitializer, InitConfig config) {
        this.initializer = emojiCompatInitializer;
        this.config = config;
    }
}
