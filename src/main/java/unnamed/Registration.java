package unnamed;

/**
 * What registering a completion handler or a child returns: dispose() takes the registration back,
 * so the handler no longer runs or the child no longer counts.
 */
public interface Registration {
    void dispose();
}
