/*
 * A shape node whose title is "circle" and which holds three CSS length values.
 */
package unnamed;

public final class CircleShape extends ShapeBase {
   public CssLength first;
   public CssLength second;
   public CssLength third;

   @Override
   public final String getTitle() {
      return "circle";
   }
}
