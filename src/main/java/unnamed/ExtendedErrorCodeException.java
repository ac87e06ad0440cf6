/*
 * An ErrorCodeException that passes its cause and error code to the parent unchanged and adds no
 * state.
 */
package unnamed;

public final class ExtendedErrorCodeException extends ErrorCodeException {
   public ExtendedErrorCodeException(Exception cause, int errorCode) {
      super(cause, errorCode);
   }
}
