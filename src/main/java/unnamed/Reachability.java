package unnamed;

/**
 * What a check of a live line found: a media stream, some other reachable content, a web page or
 * JSON instead of a stream, a redirect (to another origin, or too many), an HTTP error status, or
 * no connection at all.
 */
public enum Reachability {
    MEDIA,
    REACHABLE,
    UNEXPECTED_BODY,
    REDIRECT,
    HTTP_ERROR,
    CONNECTION_ERROR
}
