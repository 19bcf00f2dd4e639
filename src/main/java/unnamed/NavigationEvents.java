package unnamed;

/**
 * The voice-navigation events a prompt can be played for.
 */
public enum NavigationEvents {
    WELCOME,
    BIKER_STYLE,
    STAGE_200M,
    STAGE_400M,
    STAGE_800M,
    STAGE_1KM,
    RIGHT_90,
    LEFT_90,
    RIGHT_ROUND,
    LEFT_ROUND,
    RIGHT_SHARP,
    LEFT_SHARP,
    MAIN_RIGHT,
    MAIN_LEFT,
    ROUNDABOUT,
    ROUNDABOUT_1ST,
    ROUNDABOUT_2ND,
    ROUNDABOUT_3RD,
    ROUNDABOUT_4TH,
    RADAR_DIST,
    RADAR_NEAR,
    BUMP_DIST,
    BUMP_NEAR,
    SPEED_WARN,
    POST_NAV_MANEUVER,
    OFF_ROUTE_ALERT,
    DESTINATION_SOON_200M,
    DESTINATION_NOW,
    ARRIVAL,
    PARKING_ARRIVAL
}
