/*
 * The five states a load can be in, from waiting to HTTP error.
 */
package unnamed;

public enum LoadState {
    WAIT,
    CONTENT,
    EMPTY_READY,
    VERIFY,
    HTTP_ERROR;

    LoadState() {
    }
}
