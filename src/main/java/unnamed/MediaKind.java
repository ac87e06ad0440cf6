package unnamed;

/**
 * What a title or file name is: a film, an episode of a series, or one of the extras that anime
 * releases number apart (OAD, OVA, specials).
 */
public enum MediaKind {
    MOVIE,
    EPISODE,
    OAD,
    OVA,
    SPECIAL
}
