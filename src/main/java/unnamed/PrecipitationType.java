package unnamed;

/**
 * Типы осадков.
 */
public enum PrecipitationType {
    /** Нет осадков */
    NONE,
    /** Дождь */
    RAIN,
    /** Гроза */
    STORM,
    /** Туман */
    FOG
}
