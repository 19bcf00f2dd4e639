package unnamed;

/**
 * The groups the voice recorder lists the navigation phrases in, in list order, with their
 * Spanish header.
 */
public enum AlertCategory {
    TRIP_START("Inicio del viaje"),
    DISTANCES("Distancias"),
    TURNS("Indicaciones de giro"),
    ALERTS("Alertas y cámaras"),
    OTHER("Otras");

    public final String displayName;

    AlertCategory(String displayName) {
        this.displayName = displayName;
    }
}
