/*
 * Immutable width, height and enabled flag; EMPTY holds a zero size with the flag off.
 */
package unnamed;

public final class Dimensions {
   public static final Dimensions EMPTY = new Dimensions(0, 0, false);
   public final boolean enabled;
   public final int width;
   public final int height;

   public Dimensions(int width, int height, boolean enabled) {
      this.enabled = enabled;
      this.width = width;
      this.height = height;
   }
}
