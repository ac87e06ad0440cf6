/*
 * Abstract ItemBase subtype with one nullable RectBox field, pending, which starts as null.
 */
package unnamed;

public abstract class AbstractTask extends ItemBase {
    public RectBox pending = null;
}
