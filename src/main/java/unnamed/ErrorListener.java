/*
 * SuspendMarker callback with one method receiving a reported Throwable.
 */
package unnamed;

public interface ErrorListener extends SuspendMarker {
    void onError(Throwable error);
}
