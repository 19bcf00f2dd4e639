package unnamed;

/**
 * State of the map's route recorder: IDLE before recording starts (or after it is saved),
 * RECORDING while points are taken, PAUSED while the rider has paused it.
 */
public enum RecordingState {
    IDLE,
    RECORDING,
    PAUSED
}
