package unnamed;

/**
 * Which voice navigation speaks with: a built-in voice (VoicePack) or one of the rider's own
 * recorded packs.
 */
public enum VoiceMode {
    DEFAULT,
    CUSTOM
}
