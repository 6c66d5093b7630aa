package unnamed

/**
 * The screens the root switches between. AnimatedScreenContent picks the screen by ordinal, so the
 * order is fixed.
 */
enum class ScreenState { MAIN, SETTINGS, MESSAGES, PRIVATE_CALL }
