/*
 * A source contract: list returns a List, and load takes a BaseItem and may throw
 * XmlParseException.
 */
package unnamed;

import java.util.List;

public interface SourceLoader {
    List list();
    void load(BaseItem altKey) throws XmlParseException;
}
