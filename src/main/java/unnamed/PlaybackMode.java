package unnamed;

/**
 * How markup output escapes characters: xhtml names only the XML entities (and closes empty
 * elements with " />"), base adds the common HTML ones, extended every named HTML entity.
 */
public enum PlaybackMode {
    xhtml,
    base,
    extended
}
