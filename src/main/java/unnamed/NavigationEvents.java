/*
 * Fixed table of voice-navigation events, each holding an AlertCategory, a display title and the
 * spoken text, all set once by the constructor. The constants fall into runs by category: trip
 * start, distance stages, turns and roundabout exits, alerts, then the rest. values() and
 * ordinal() follow this declaration order, so inserting a constant shifts the ordinal of every
 * later one.
 */
package unnamed;

/**
 * The voice-navigation events a prompt can be played for. Each has the category the voice
 * recorder lists it under, a short title and the text the prompt says (both in Spanish; the
 * recorder has its own English ones).
 */
public enum NavigationEvents {
    /**
     * Trip-start prompts; the title and the spoken text may be identical, as here, or the spoken
     * text may be a longer sentence.
     */
    WELCOME(AlertCategory.TRIP_START, "Todo listo. ¡Vamos!", "Todo listo. ¡Vamos!"),
    BIKER_STYLE(AlertCategory.TRIP_START, "Listos para rodar", "Estamos listos para rodar. ¡Manejá con cuidado!"),
    /**
     * The four distance stages run from nearest to farthest; the title writes the distance in
     * digits, while the spoken text spells the number out in words.
     */
    STAGE_200M(AlertCategory.DISTANCES, "En 200 metros", "En doscientos metros"),
    STAGE_400M(AlertCategory.DISTANCES, "En 400 metros", "En cuatrocientos metros"),
    STAGE_800M(AlertCategory.DISTANCES, "En 800 metros", "En ochocientos metros"),
    STAGE_1KM(AlertCategory.DISTANCES, "En 1 kilómetro", "En un kilómetro"),
    /**
     * Turn prompts; for most of them the title and the spoken text are the same words, and the
     * sharp ones add "Tomá" in the spoken text.
     */
    RIGHT_90(AlertCategory.TURNS, "Doblá a la derecha", "Doblá a la derecha"),
    LEFT_90(AlertCategory.TURNS, "Doblá a la izquierda", "Doblá a la izquierda"),
    RIGHT_ROUND(AlertCategory.TURNS, "Mantenete a la derecha", "Mantenete a la derecha"),
    LEFT_ROUND(AlertCategory.TURNS, "Mantenete a la izquierda", "Mantenete a la izquierda"),
    RIGHT_SHARP(AlertCategory.TURNS, "Salida a la derecha", "Tomá la salida a la derecha"),
    LEFT_SHARP(AlertCategory.TURNS, "Salida a la izquierda", "Tomá la salida a la izquierda"),
    MAIN_RIGHT(AlertCategory.TURNS, "Seguí derecho", "Continuá derecho"),
    MAIN_LEFT(AlertCategory.TURNS, "Hacé un giro en U", "Hacé un giro en U"),
    ROUNDABOUT(AlertCategory.TURNS, "En la rotonda", "En la rotonda"),
    /**
     * Roundabout exits one to four: the title uses a numeric ordinal and the spoken text the
     * written ordinal.
     */
    ROUNDABOUT_1ST(AlertCategory.TURNS, "Tomá la 1.ª salida", "Tomá la primera salida"),
    ROUNDABOUT_2ND(AlertCategory.TURNS, "Tomá la 2.ª salida", "Tomá la segunda salida"),
    ROUNDABOUT_3RD(AlertCategory.TURNS, "Tomá la 3.ª salida", "Tomá la tercera salida"),
    ROUNDABOUT_4TH(AlertCategory.TURNS, "Tomá la 4.ª salida", "Tomá la cuarta salida"),
    /**
     * Alert titles carry a distance in metres (400 m or 150 m) that the spoken text leaves out.
     */
    RADAR_DIST(AlertCategory.ALERTS, "Radar de velocidad (400 m)", "Radar de velocidad adelante"),
    RADAR_NEAR(AlertCategory.ALERTS, "Radar cercano (150 m)", "Atención, radar de velocidad cercano"),
    BUMP_DIST(AlertCategory.ALERTS, "Cámara de semáforo (400 m)", "Cámara de semáforo adelante"),
    BUMP_NEAR(AlertCategory.ALERTS, "Cámara de semáforo cercana (150 m)", "Atención, cámara de semáforo cercana"),
    SPEED_WARN(AlertCategory.ALERTS, "Límite de velocidad superado", "Atención, estás superando el límite de velocidad"),
    /**
     * Everything else goes under OTHER: the follow-up joiner, rerouting and the arrival prompts.
     */
    POST_NAV_MANEUVER(AlertCategory.OTHER, "Y luego", "Y luego"),
    OFF_ROUTE_ALERT(AlertCategory.OTHER, "Recalculando", "Recalculando ruta"),
    DESTINATION_SOON_200M(AlertCategory.OTHER, "Llegaste", "Llegaste a tu destino"),
    DESTINATION_NOW(AlertCategory.OTHER, "Parada alcanzada", "Llegaste a tu parada intermedia"),
    ARRIVAL(AlertCategory.OTHER, "Llegada", "Llegaste a tu destino"),
    PARKING_ARRIVAL(AlertCategory.OTHER, "Llegada al estacionamiento", "Llegaste a tu estacionamiento");

    /**
     * Category, title and spoken text are final and set only in the constructor, so each
     * constant's values are fixed.
     */
    public final AlertCategory category;
    public final String title;
    public final String spokenText;

    NavigationEvents(AlertCategory category, String title, String spokenText) {
        this.category = category;
        this.title = title;
        this.spokenText = spokenText;
    }
}
