/*
 * A start-or-end tag token that resets its attributes along with the inherited state and prints
 * itself in markup form. It renders as `<name attrs>` or `<name/>`.
 */
package unnamed;

import org.jsoup.nodes.Attributes;

public final class ElementTag extends TagToken {
  @Override
  public final void reset() {
    clearState();
  }

  public ElementTag(int n, TokenSource object) {
    super(n, object);
  }

  @Override
  public final TagToken clearState() {
    super.clearState();
    this.attributes = null;
    return this;
  }

  @Override
  public final String toString() {
    // For example, a self-closing tag named `br` with no attributes prints `<br/>`; the attribute
    // text is added only when at least one attribute exists.
    String string = this.selfClosing ? "/>" : ">";
    Attributes attributes = this.attributes;
    if (attributes != null && attributes.size() > 0) {
      return "<" + this.tagName() + " " + this.attributes.toString() + string;
    }
    return "<" + this.tagName() + string;
  }
}
