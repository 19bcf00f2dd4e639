package unnamed;

/**
 * Size of the download box on the offline-maps screen: small, medium or large.
 */
public enum AreaPreset {
    SMALL,
    MEDIUM,
    LARGE
}
