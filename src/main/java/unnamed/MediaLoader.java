/*
 * Contract for acquiring, observing and releasing entries by key.
 */
package unnamed;

public interface MediaLoader extends CallContinuation {
  Joiner acquire(Object key, Listener3 value);

  void addListener(Object key, Listener3 listener);

  boolean isReleased();

  void release(Object key);
}
