package unnamed;

/**
 * A controller as a session service sees it when the controller asks for a session (the
 * connected controller's own record, MediaItem2, is one).
 */
public interface CallerInfo {
}
