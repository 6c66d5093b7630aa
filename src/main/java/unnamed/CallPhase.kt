package unnamed

/**
 * Scan and hold phase of the controller. Callers match it by ordinal, so the order is fixed.
 */
enum class CallPhase {
    IDLE,
    SCANNING,
    HOLDING,
    HOLD_TIMEOUT
}
