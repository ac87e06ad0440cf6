/*
 * Holds a field name and its allowed values as a value object: equals and hashCode combine both,
 * so two conditions on the same field with the same value set count as one in a hash set.
 */
package unnamed;

import java.util.Set;

/**
 * A condition of a form field: it shows only while the field named paramName holds one of
 * values.
 */
public final class FieldDependency {
    public final String paramName;
    public final Set values;

    public FieldDependency(String paramName, Set values) {
        // Calling getClass on each argument throws NullPointerException for null, so neither field
        // is ever null and equals and hashCode need no null checks.
        paramName.getClass();
        values.getClass();
        this.paramName = paramName;
        this.values = values;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FieldDependency)) {
            return false;
        }
        FieldDependency dependency = (FieldDependency) other;
        return this.paramName.equals(dependency.paramName) && this.values.equals(dependency.values);
    }

    @Override
    public int hashCode() {
        return this.paramName.hashCode() * 31 + this.values.hashCode();
    }

    @Override
    public String toString() {
        return "FieldDependency(paramName=" + this.paramName + ", values=" + this.values + ")";
    }
}
