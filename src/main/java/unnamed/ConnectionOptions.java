package unnamed;

/** What a connection is built with; ConnectionConfig keeps it as it was given. */
public interface ConnectionOptions {
}
