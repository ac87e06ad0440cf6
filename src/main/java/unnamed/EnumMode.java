package unnamed;

/**
 * The screen orientation that the player takes or asks for.
 */
public enum EnumMode {
    PORTRAIT,
    LANDSCAPE
}
