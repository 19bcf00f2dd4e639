/*
 * Lists two voice options, STUDIO_HUMAN and GOOGLE_TTS, in ordinal order.
 */
package unnamed;

public enum TtsVoiceType {
    STUDIO_HUMAN,
    GOOGLE_TTS;

    private TtsVoiceType() {
    }
}
