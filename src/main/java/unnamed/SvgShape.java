/*
 * The svg element node, a view-box container that holds four CSS length values.
 */
package unnamed;

public final class SvgShape extends SvgViewBoxContainer {
   public CssLength first;
   public CssLength fourth;
   public CssLength second;
   public CssLength third;

   @Override
   public final String o() {
      return "svg";
   }
}
