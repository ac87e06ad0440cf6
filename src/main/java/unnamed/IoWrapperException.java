/*
 * An unchecked wrapper for an IOException, kept as the exception's cause and in two fields.
 */
package unnamed;

import java.io.IOException;

public final class IoWrapperException extends RuntimeException {
   public final IOException cause;
   public IOException ioCause;

   public IoWrapperException(IOException cause) {
      super(cause);
      this.cause = cause;
      this.ioCause = cause;
   }
}
