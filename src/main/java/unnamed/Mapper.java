package unnamed;

/**
 * Turns one value into a pending result, as the session's asynchronous steps chain them.
 */
public interface Mapper {
    CommandResult apply(Object input);
}
