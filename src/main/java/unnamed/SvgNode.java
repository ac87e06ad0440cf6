/*
 * Stores the children of an SVG container element and the element's conditional-processing
 * attributes. SvgParser adds each child through load. It fills the five condition fields through
 * the ItemSetStore setters, each of which keeps the given set or string as it is. The getters and
 * list hand back those same objects, so changes made through them show in this node.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An SVG element that holds other elements, in document order (childNodes), and is drawn only
 * when its conditions hold: the ItemSetStore sets are requiredFeatures (restoreAll/selectedIds),
 * systemLanguage (addPending/getAllIds), requiredFormats (addAll/getPending) and requiredFonts
 * (removeAll/getRemoved); removeKey/getKey is requiredExtensions.
 */
public abstract class SvgNode extends AbstractTask implements SourceLoader, ItemSetStore {
    /**
     * Children are appended in the order load is called. list returns this same list object, so
     * its order is document order.
     */
    public final ArrayList childNodes = new ArrayList();
    /**
     * Each condition field stays null until its setter is called, which SvgParser does only when
     * the element has that attribute.
     */
    public HashSet requiredFeatures;
    public HashSet systemLanguage;
    public HashSet requiredFormats;
    public HashSet requiredFonts;
    public String requiredExtensions;

    @Override
    public final List list() {
        return this.childNodes;
    }

    /**
     * Not final, unlike the other members, so a subclass may change how a child is taken in.
     */
    @Override
    public void load(BaseItem child) throws XmlParseException {
        this.childNodes.add(child);
    }

    @Override
    public final Set selectedIds() {
        return this.requiredFeatures;
    }

    /**
     * The set is stored by reference, so later changes to it by the caller show here too.
     */
    @Override
    public final void restoreAll(HashSet set) {
        this.requiredFeatures = set;
    }

    @Override
    public final Set getAllIds() {
        return this.systemLanguage;
    }

    @Override
    public final void addPending(HashSet set) {
        this.systemLanguage = set;
    }

    @Override
    public final Set getPending() {
        return this.requiredFormats;
    }

    @Override
    public final void addAll(HashSet set) {
        this.requiredFormats = set;
    }

    @Override
    public final Set getRemoved() {
        return this.requiredFonts;
    }

    @Override
    public final void removeAll(HashSet set) {
        this.requiredFonts = set;
    }

    @Override
    public final String getKey() {
        return this.requiredExtensions;
    }

    /**
     * Holds the trimmed requiredExtensions text as one string. It is not split into a set like the
     * other conditions.
     */
    @Override
    public final void removeKey(String key) {
        this.requiredExtensions = key;
    }
}
