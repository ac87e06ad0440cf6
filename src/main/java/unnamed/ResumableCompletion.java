/*
 * Completion result with a volatile int field whose memory offset is resolved once through
 * UnsafeAccess.UNSAFE when the class loads.
 */
package unnamed;

public final class ResumableCompletion extends CompletionResult {
   // Looked up by name for the offset below.
   private volatile int _resumed$volatile = 0;
   public static final long RESUMED_OFFSET;

   static {
      try {
         // The string must match the field's declared name exactly, or getDeclaredField fails
         // during class initialization.
         RESUMED_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(ResumableCompletion.class.getDeclaredField("_resumed$volatile"));
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public ResumableCompletion(Throwable cause, boolean allowFurtherExceptions) {
      super(cause, allowFurtherExceptions);
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
