/*
 * Static helpers covering several jobs. A list check fails if any item carries a value. There are
 * builders for policy and parsed results, and a lock-free completion routine that claims a marker,
 * advances a packed state word and fires a stored callback. The rest are bit and string helpers,
 * resource closers that dispatch on type, and lookups from HTTP method and length-unit names to
 * small integer codes.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import androidx.webkit.internal.WebViewFeatureInternal;

import kotlin.jvm.functions.Function1;

import org.xml.sax.Attributes;

import sun.misc.Unsafe;

public abstract class CommonUtils2 {
   /**
    * Returns a failure holding UnsupportedOperationException as soon as one item has a non-null
    * value. The list itself is wrapped only when every value is null, and an empty list counts as
    * that case.
    */
   public static CommandResult collectResults(List list) {
      Iterator iterator = list.iterator();

      MediaItem item;
      do {
         if (!iterator.hasNext()) {
            return AppHelpers.wrapResult(list);
         }

         item = (MediaItem)iterator.next();
      } while(item.value != null);

      return AppHelpers.createFailure(new UnsupportedOperationException());
   }

   /**
    * The strict flag picks the strict filter and the strict policy together, otherwise both basic
    * ones; the first argument is always true and the last three are null.
    */
   public static CommandResult createPolicy(MediaItem2 item) {
      return AppHelpers.wrapResult(new PolicyConfig(true, item.strict ? PolicyConfig.strictFilter : PolicyConfig.basicFilter, item.strict ? PolicyConfig.strictPolicy : PolicyConfig.basicPolicy, null, null, null));
   }

   /**
    * Parses bytes 0 to length-1 of data; the listener fills the builder during parse, so the list
    * is built only after parse returns.
    */
   public static ParsedResult readBytes(SegmentTracker.Parser src, byte[] data, int length) {
      RenderBuilder builder = ImmutableList.builder();
      DialogInsetsListener listener = new DialogInsetsListener(builder, (byte)6);
      src.parse(data, 0, length, ParseOptions.defaults, listener);
      return new ParsedResult(builder.build());
   }

   public static void emitWithFlags(TrackOutput emitter, BitReader value, int flags) {
      emitter.sampleData(value, flags, 0);
   }

   /**
    * Returns 0 for null instead of the NullPointerException parseHttpMethod would throw, and also
    * for any IllegalArgumentException; unknown names already map to 0 there.
    */
   public static int parseMethodSafely(String name) {
      if (name != null) {
         try {
            return parseHttpMethod(name);
         } catch (IllegalArgumentException ignored) {
         }
      }

      return 0;
   }

   /**
    * Only the caller whose swap turns the claim marker into null later runs the stored callback.
    * The loop retries while the field still holds the marker and stops with claimed false once
    * another value is there.
    */
   public static void completeState(PendingResult req) {
      Object CLAIM = CompletionState.CLAIM_MARKER;
      PendingResult target = req;
      boolean claimed;

      // Try to take the claim marker; give up once someone else replaced it.
      while (true) {
         if (UnsafeAccess.UNSAFE.compareAndSwapObject(target, PendingResult.claimOffset, CLAIM, null)) {
            claimed = true;
            break;
         }

         if (UnsafeAccess.UNSAFE.getObjectVolatile(target, PendingResult.claimOffset) != CLAIM) {
            claimed = false;
            break;
         }
      }

      // Move the state held in the top bits from 0 to 2 or from 1 to 3, keeping the lower bits.
      long old;
      long next;
      do {
         old = UnsafeAccess.UNSAFE.getLongVolatile(target, PendingResult.ctlOffset);
         // The signed shift keeps the top four bits. 2305843009213693952 is 2<<60,
         // 3458764513820540928 is 3<<60 and 1152921504606846975 is (1<<60)-1. For example, old 5
         // has state 0 and becomes (2<<60)+5, while any other state leaves the word unchanged and
         // ends the loop.
         int state = (int)(old >> 60);
         if (state == 0) {
            next = 2305843009213693952L + (old & 1152921504606846975L);
         } else if (state == 1) {
            next = 3458764513820540928L + (old & 1152921504606846975L);
         } else {
            break;
         }
      } while (!UnsafeAccess.UNSAFE.compareAndSwapLong(target, PendingResult.ctlOffset, old, next));

      // drain runs for every caller, claimed or not, after the state change.
      target.drain();
      if (claimed) {
         long headOffset = PendingResult.headOffset;

         while(true) {
            // A null head is replaced by the empty marker and nothing runs. Otherwise the waiter
            // marker goes in, and the old head, checked to take one argument, receives
            // getResult(). The inner loop retries the swap while the head is unchanged; a changed
            // head sends control back to read it again.
            Object h = UnsafeAccess.UNSAFE.getObjectVolatile(target, headOffset);
            Object newHead = h == null ? CompletionState.EMPTY_MARKER : CompletionState.WAITER_MARKER;
            Unsafe u;
            do {
               u = UnsafeAccess.UNSAFE;
               if (u.compareAndSwapObject(target, PendingResult.headOffset, h, newHead)) {
                  if (h == null) {
                     return;
                  }

                  CoroutineUtil.checkFunctionArity(1, h);
                  ((Function1)h).invoke(target.getResult());
                  return;
               }
            } while (u.getObjectVolatile(target, headOffset) == h);
         }
      }
   }

   public static int combineFlags(int first, int second, int third, int fourth) {
      // Bit 128 is always set: combineFlags(1, 2, 4, 8) gives 1|2|4|8|128 = 143.
      return first | second | third | 128 | fourth;
   }

   public static BundleHolder getInstance() {
      // The feature check runs on every call before the cached holder is looked at, so an
      // unsupported WebView throws even after an instance exists.
      if (!WebViewFeatureInternal.MULTI_PROFILE.isSupportedByWebView()) {
         throw WebViewFeatureInternal.getUnsupportedOperationException();
      } else {
         BundleHolder holder = BundleHolder.instance;
         if (holder == null) {
            // Created lazily on first use.
            BundleHolder inst = new BundleHolder(WebViewProviderLoader.providerFactory.getProfileStore(), (byte)14);
            BundleHolder.instance = inst;
            holder = inst;
         }

         return holder;
      }
   }

   public static boolean hasFlag(int b, boolean emptyElement2) {
      // Only the low three bits count: 12 masks to 4 and gives true; 11 masks to 3 and gives true
      // only when emptyElement2 is set.
      int masked = b & 7;
      return masked == 4 || emptyElement2 && masked == 3;
   }

   public static int getElementTypeOrdinal(Attributes attributes, int index) {
      // Uses the attribute's local name, not its qualified name, and returns the enum position of
      // the matching ElementType.
      return ElementType.fromName(attributes.getLocalName(index)).ordinal();
   }

   public static String joinWithSeparators(int first, int second, String prefix, String separator) {
      // The order is prefix, first, separator, second: (3, 4, "[", ",") gives "[3,4".
      return (new StringBuilder(prefix)).append(first).append(separator).append(second).toString();
   }

   public static final String appendInt(String prefix, int value) {
      return (new StringBuilder(prefix)).append(value).toString();
   }

   public static String appendLongAndString(StringBuilder sb, long num, String suffix) {
      // Appends to the caller's builder, so the builder keeps the number and suffix, and the
      // result is its whole content, not just the new part.
      sb.append(num);
      sb.append(suffix);
      return sb.toString();
   }

   public static void registerWrapped(FormatBuilder fmt, TrackOutput emitter) {
      emitter.format(new Format(fmt));
   }

   public static void closeAutoCloseable(CacheEntry3 obj) {
      // Close failures, checked or not, are rethrown as they are through rethrow; a value that is
      // not AutoCloseable ends in ErrorThrower.throwIllegalArgument.
      try {
         if (obj instanceof AutoCloseable) {
            obj.close();
            return;
         }

         if ((Object)obj instanceof ExecutorService) {
            throw null;
         }

         ErrorThrower.throwIllegalArgument();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static void closeQuietly(OwnerService obj) {
      // Nothing is swallowed here: close failures propagate unwrapped through rethrow, and values
      // that are not closeable reach throwIllegalArgument.
      try {
         if (obj instanceof AutoCloseable) {
            obj.close();
            return;
         }

         if ((Object)obj instanceof ExecutorService) {
            throw null;
         }

         ErrorThrower.throwIllegalArgument();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static void closeResource(AutoCloseable obj) throws Exception {
      // The parameter type makes every non-null value AutoCloseable, so the first branch takes it;
      // null fails every instanceof test and reaches throwIllegalArgument.
      if (obj instanceof AutoCloseable) {
         obj.close();
      } else if (obj instanceof ExecutorService) {
         ConcurrentUtils.shutdownAndAwait((ExecutorService)obj);
      } else if (obj instanceof TypedArray) {
         ((TypedArray)obj).recycle();
      } else if (obj instanceof MediaMetadataRetriever) {
         ((MediaMetadataRetriever)obj).release();
      } else if (obj instanceof MediaDrm) {
         ((MediaDrm)obj).release();
      } else if (obj instanceof DrmManagerClient) {
         ((DrmManagerClient)obj).release();
      } else if (obj instanceof ContentProviderClient) {
         ((ContentProviderClient)obj).release();
      } else {
         ErrorThrower.throwIllegalArgument();
      }
   }

   public static boolean isNotNull(Object obj) {
      return obj != null;
   }

   public static final String tokenTypeName(int type) {
      String name;
      // Codes 1 to 7 have names; every other code, including 0, yields the string "null", not a
      // null reference.
      switch (type) {
         case 1:
            name = "Doctype";
            break;
         case 2:
            name = "StartTag";
            break;
         case 3:
            name = "EndTag";
            break;
         case 4:
            name = "Comment";
            break;
         case 5:
            name = "Character";
            break;
         case 6:
            name = "XmlDecl";
            break;
         case 7:
            name = "EOF";
            break;
         default:
            name = "null";
      }

      return name;
   }

   /**
    * Casts the store to Mutex, so a store of another type throws ClassCastException, then unlocks
    * with a null owner.
    */
   public static void clearListener(JsonStore2 store) {
      ((Mutex)store).unlock(null);
   }

   public static int parseHttpMethod(String name) {
      // Matching is exact and case-sensitive, so "get" maps to 0. Known names map to 1 to 16 in
      // the order below, unknown ones are logged and give 0, and only null throws.
      if (name == null) {
         throw new NullPointerException("Name is null");
      } else if (name.equals("GET")) {
         return 1;
      } else if (name.equals("PUT")) {
         return 2;
      } else if (name.equals("POST")) {
         return 3;
      } else if (name.equals("DELETE")) {
         return 4;
      } else if (name.equals("HEAD")) {
         return 5;
      } else if (name.equals("OPTIONS")) {
         return 6;
      } else if (name.equals("TRACE")) {
         return 7;
      } else if (name.equals("CONNECT")) {
         return 8;
      } else if (name.equals("PATCH")) {
         return 9;
      } else if (name.equals("PROPFIND")) {
         return 10;
      } else if (name.equals("PROPPATCH")) {
         return 11;
      } else if (name.equals("MKCOL")) {
         return 12;
      } else if (name.equals("MOVE")) {
         return 13;
      } else if (name.equals("COPY")) {
         return 14;
      } else if (name.equals("LOCK")) {
         return 15;
      } else if (name.equals("UNLOCK")) {
         return 16;
      } else {
         Logger2.error("No enum constant fi.iki.elonen.NanoHTTPD.Method." + name);
         return 0;
      }
   }

   public static int parseUnit(String name) {
      // Same scheme for length units: exact names map to 1 to 9, a percentage must be spelled
      // "percent" rather than "%", and anything else is logged and gives 0.
      if (name == null) {
         throw new NullPointerException("Name is null");
      } else if (name.equals("px")) {
         return 1;
      } else if (name.equals("em")) {
         return 2;
      } else if (name.equals("ex")) {
         return 3;
      } else if (name.equals("in")) {
         return 4;
      } else if (name.equals("cm")) {
         return 5;
      } else if (name.equals("mm")) {
         return 6;
      } else if (name.equals("pt")) {
         return 7;
      } else if (name.equals("pc")) {
         return 8;
      } else if (name.equals("percent")) {
         return 9;
      } else {
         Logger2.error("No enum constant com.caverock.androidsvg.SVG.Unit." + name);
         return 0;
      }
   }

   // Rethrows any throwable, checked or not, without wrapping it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
