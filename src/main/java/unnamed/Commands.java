/*
 * Wraps a PolicyKey of flags so that commands can be looked up, counted, compared and carried in a
 * Bundle. toBundle and fromBundle are the two directions of that round trip and both use the
 * FIELD_COMMANDS key.
 */
package unnamed;

import android.os.Bundle;
import android.util.SparseBooleanArray;

import java.util.ArrayList;

/**
 * The player commands (codes 1 to 35) that are available; TrackIdFilter builds them. Sent to
 * controllers as a Bundle with the codes as an int list.
 */
public final class Commands {
    /**
     * The shared instance with no commands; fromBundle returns it when the key is absent.
     */
    public static final Commands EMPTY = new Commands(new PolicyKey(new SparseBooleanArray()));
    /**
     * Integer.toString(0, 36) is "0", the short key the code list is stored under.
     */
    public static final String FIELD_COMMANDS = Integer.toString(0, 36);

    public final PolicyKey flags;

    public Commands(PolicyKey flags) {
        this.flags = flags;
    }

    public final boolean contains(int command) {
        return this.flags.contains(command);
    }

    public final int size() {
        return this.flags.size();
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        ArrayList commands = new ArrayList();
        // Copies each of the size() keys by position into the list.
        for (int i = 0; i < this.flags.size(); i++) {
            commands.add(this.flags.keyAt(i));
        }
        bundle.putIntegerArrayList(FIELD_COMMANDS, commands);
        return bundle;
    }

    public static Commands fromBundle(Bundle bundle) {
        ArrayList commands = bundle.getIntegerArrayList(FIELD_COMMANDS);
        // A bundle without the key reads as EMPTY instead of failing.
        if (commands == null) {
            return EMPTY;
        }
        // Rebuilds through the builder, so the result has the same form as any other built
        // Commands.
        TrackIdFilter builder = new TrackIdFilter();
        for (int i = 0; i < commands.size(); i++) {
            builder.add((Integer) commands.get(i));
        }
        return builder.build();
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and the hash code both come from flags alone, so two instances with equal flags
        // match and hash alike.
        return this == obj || (obj instanceof Commands && this.flags.equals(((Commands) obj).flags));
    }

    @Override
    public final int hashCode() {
        return this.flags.hashCode();
    }
}
