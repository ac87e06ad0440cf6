/*
 * Abstract item whose label, enabled flag, two SvgStyle values and children list all start null;
 * its text form is whatever getTitle returns.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ItemBase extends BaseItem {

    public String label;
    public Boolean enabled;
    public SvgStyle primary;
    public SvgStyle secondary;
    public ArrayList children;

    @Override
    public final String toString() {
        return getTitle();
    }

    public ItemBase() {
        this.label = null;
        this.enabled = null;
        this.primary = null;
        this.secondary = null;
        this.children = null;
    }
}
