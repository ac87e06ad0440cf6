/*
 * Mutable box whose single float field is read and written directly.
 */
package unnamed;

public final class FloatHolder {

    public float value;
}
