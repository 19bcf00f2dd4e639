package unnamed

/**
 * The audio link's state, as AudioEngine publishes it: stopped, listening, linking, connected,
 * ducked under a navigation prompt, reconnecting, waiting for the pairing PIN (PairingPending) or an
 * error (ErrorResult2).
 */
abstract class CallState2
