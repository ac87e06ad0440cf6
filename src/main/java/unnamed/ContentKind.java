/*
 * Declares three content kinds as an enum with no fields or behaviour.
 */
package unnamed;

public enum ContentKind {
    ANIMATION, SERIES, MOVIE;

    ContentKind() {}
}
