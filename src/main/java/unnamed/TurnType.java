package unnamed;

/**
 * Manoeuvre of a route step, also sent to the bike. The declaration order is relied on: the
 * ordinal switches of NavigationLog.describeTurn, NativeMapActivity.updateNavInstruction and
 * updatePipNavigation, and RouteSearchHelper.isLeftTurn/isRightTurn read these ordinals.
 * UNNAMED_20 and UNNAMED_21 are named by no caller; they keep the ordinals after them.
 */
public enum TurnType {
    UNKNOWN,
    TURN_LEFT,
    TURN_RIGHT,
    TURN_SLIGHT_LEFT,
    TURN_SLIGHT_RIGHT,
    TURN_SHARP_LEFT,
    TURN_SHARP_RIGHT,
    STRAIGHT,
    MERGE,
    KEEP_LEFT,
    KEEP_RIGHT,
    RAMP_LEFT,
    RAMP_RIGHT,
    ROUNDABOUT_LEFT,
    ROUNDABOUT_RIGHT,
    U_TURN_LEFT,
    U_TURN_RIGHT,
    U_TURN,
    FORK_LEFT,
    FORK_RIGHT,
    UNNAMED_20,
    UNNAMED_21,
    DESTINATION_REACHED,
    WRONG_WAY
}
