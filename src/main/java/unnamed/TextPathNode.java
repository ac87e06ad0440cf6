/*
 * An SVG text node for the textPath element. resolve() returns its path layer, and getTitle()
 * returns the element name.
 */
package unnamed;

public final class TextPathNode extends SvgTextNode implements Provider {
   public TextLayer path;
   public CssLength fontInfo;
   public String text;

   @Override
   public final TextLayer resolve() {
      return this.path;
   }

   @Override
   public final String getTitle() {
      return "textPath";
   }
}
