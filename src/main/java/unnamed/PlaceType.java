package unnamed;

/**
 * What a stored place is: a saved destination or a recorded trajectory. CustomRoute stores the
 * constant's name.
 */
public enum PlaceType {
    SAVED_DESTINATION,
    RECORDED_TRAJECTORY
}
