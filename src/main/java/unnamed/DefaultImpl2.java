/*
 * A stateless singleton implementing Closeable2, reached through INSTANCE.
 */
package unnamed;

public final class DefaultImpl2 implements Closeable2 {
   public static final DefaultImpl2 INSTANCE = new DefaultImpl2();
}
