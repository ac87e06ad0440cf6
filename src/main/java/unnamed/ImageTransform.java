package unnamed;

/**
 * What a cover view shows when its image cannot be loaded: nothing (SILENT), a placeholder
 * (PLACEHOLDER), or the failure drawable with a retry control (RETRY).
 */
public enum ImageTransform {
    SILENT,
    PLACEHOLDER,
    RETRY
}
