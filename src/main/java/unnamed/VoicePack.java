/*
 * Voice options, each with a code, a source type, an optional asset path, a female flag and a
 * sample sentence in Spanish. The two human packs use the three-argument constructor, which fixes
 * the source to STUDIO_HUMAN and female to true. The two TTS packs use GOOGLE_TTS with no path and
 * differ only in code and the female flag.
 */
package unnamed;

public enum VoicePack {
    HUMAN_AR("human_ar", "voice_packs/human_es_ar", "Ruta calculada. Doblás a la derecha en doscientos metros."),
    HUMAN_ES("human_es", "voice_packs/human_es", "Ruta calculada. Gira a la derecha en doscientos metros."),
    TTS_FEMALE("tts_female", TtsVoiceType.GOOGLE_TTS, null, true, "Todo listo. En doscientos metros gira a la derecha."),
    TTS_MALE("tts_male", TtsVoiceType.GOOGLE_TTS, null, false, "Todo listo. En doscientos metros gira a la derecha.");

    public final String code;

    public final TtsVoiceType source;

    /**
     * Null for both TTS packs, so a caller that loads assets from it has to check first.
     */
    public final String path;

    public final boolean female;

    public final String message;

    VoicePack(String code, String path, String message) {
        this(code, TtsVoiceType.STUDIO_HUMAN, path, true, message);
    }

    VoicePack(String code, TtsVoiceType source, String path, boolean female, String message) {
        this.code = code;
        this.source = source;
        this.path = path;
        this.female = female;
        this.message = message;
    }
}
