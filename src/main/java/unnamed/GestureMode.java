package unnamed;

/**
 * The gesture a touch sequence on the player has become. GestureOverlay.endGesture dispatches on
 * the ordinal: 1 seek, 2 level, 3 episode swipe, 4 hold. BLOCKED swallows the rest of a sequence.
 */
public enum GestureMode {
    NONE,
    SEEK,
    LEVEL,
    EPISODE,
    HOLD,
    BLOCKED
}
