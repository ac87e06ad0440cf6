/*
 * IllegalStateException whose message is formatted with String.format, given directly, or left
 * absent.
 */
package unnamed;

/** Illegal-state exception with an optional formatted message. */
public final class StateFormatException extends IllegalStateException {

  public StateFormatException(String format, Object... formatArgs) {
    super(String.format(format, formatArgs));
  }

  public StateFormatException() {
    super();
  }

  public StateFormatException(String message) {
    super(message);
  }
}
