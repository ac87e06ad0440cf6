/*
 * Holds an unmodifiable copy of a set of session commands and answers whether it holds a given
 * command object or a predefined command code. toBundle writes each command's own bundle into one
 * list under KEY_CONSTRAINTS, and fromBundle reads that list back into a new set. Equality and
 * hash code follow the set's contents.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The session commands granted to a controller. constraints and commands are the same
 * unmodifiable set.
 */
public final class ConstraintSet {
    /**
     * The bundle key is "0", the base-36 text of 0.
     */
    public static final String KEY_CONSTRAINTS = Integer.toString(0, 36);
    public static final ConstraintSet EMPTY = new ConstraintSet(new HashSet());

    public final Set constraints;
    public final Set commands;

    public ConstraintSet(Set commands) {
        // Copying means later changes to the caller's set do not reach this one.
        this.constraints = Collections.unmodifiableSet(new HashSet(commands));
        this.commands = this.constraints;
    }

    public final boolean contains(ConstraintId command) {
        return this.constraints.contains(command);
    }

    /** Whether a predefined command with this code is in the set. */
    public final boolean contains(int commandCode) {
        // Only predefined codes may be looked up; CODE_CUSTOM fails the argument check.
        Checks.checkArgument(commandCode != ConstraintId.CODE_CUSTOM);
        // A linear scan, because the set is keyed by the command objects, not by their codes.
        for (Object command : this.constraints) {
            if (((ConstraintId) command).commandCode == commandCode) {
                return true;
            }
        }
        return false;
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        ArrayList list = new ArrayList();
        for (Object command : this.constraints) {
            list.add(((ConstraintId) command).toBundle());
        }
        bundle.putParcelableArrayList(KEY_CONSTRAINTS, list);
        return bundle;
    }

    public static ConstraintSet fromBundle(Bundle bundle) {
        ArrayList list = bundle.getParcelableArrayList(KEY_CONSTRAINTS);
        if (list == null) {
            // A bundle with no list under the key yields the shared EMPTY set rather than an
            // error.
            return EMPTY;
        }
        HashSet commands = new HashSet();
        for (Object item : list) {
            commands.add(ConstraintId.fromBundle((Bundle) item));
        }
        return new ConstraintSet(commands);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof ConstraintSet && this.constraints.equals(((ConstraintSet) obj).constraints));
    }

    @Override
    public final int hashCode() {
        return this.constraints.hashCode();
    }
}
