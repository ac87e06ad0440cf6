/*
 * A ValueNode that pairs a label with another node and prints as the label, a space, then the
 * value's own text.
 */
package unnamed;

public final class LabeledValue extends ValueNode {
    public final String label;
    public final ValueNode value;

    public LabeledValue(String label, ValueNode value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public final String toString() {
        return label + " " + value;
    }
}
