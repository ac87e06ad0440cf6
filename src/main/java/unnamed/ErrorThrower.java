/*
 * Gathers static helpers that never return normally: each builds a message by string concatenation
 * where needed and throws IllegalArgumentException, IllegalStateException or the checked
 * XmlParseException. Instances carry a kind byte and serve three callback interfaces. accept
 * dispatches on kind to a ControllablePlayer method or to a() on a ResultPair's second. test
 * checks five ints against two frame ids, and resolveChained throws whatever the kind.
 */
package unnamed;

public final class ErrorThrower implements CallbackApi, Action2, BoundsPredicate {
    /**
     * Read by accept and resolveChained; test ignores it.
     */
    public final byte kind;

    public ErrorThrower(byte kind) {
        this.kind = kind;
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    /**
     * A null arg0 fails in toString with NullPointerException before the IllegalStateException is
     * built.
     */
    public static void throwIllegalState(Object arg0) {
        throw new IllegalStateException(arg0.toString());
    }

    public static void throwWithCause(Object arg0, Object arg1, Object arg2, Throwable cause) {
        // The leading "" makes + a string concatenation rather than addition; nulls print as
        // "null", so ("a", 1, null) gives "a1null".
        String detail = "" + arg0 + arg1 + arg2;
        throw new IllegalStateException(detail, cause);
    }

    /**
     * Declared as throwing, so callers must handle or declare XmlParseException.
     */
    public static void throwChecked(String arg0) throws XmlParseException {
        throw new XmlParseException(arg0);
    }

    public static void throwWithInt(String arg0, int arg1) {
        // The int is appended in decimal, so ("index ", 3) gives "index 3".
        String detail = new StringBuilder(arg0).append(arg1).toString();
        throw new IllegalStateException(detail.toString());
    }

    public static void throwWithValue(String arg0, Object arg1) {
        String detail = new StringBuilder(arg0).append(arg1).toString();
        throw new IllegalStateException(detail.toString());
    }

    public static void throwWithValues(String arg0, Object arg1, Object arg2) {
        String detail = new StringBuilder(arg0).append(arg1).append(arg2).toString();
        throw new IllegalStateException(detail.toString());
    }

    public static void throwNewIllegalState() {
        throw new IllegalStateException();
    }

    public static void throwIllegalArgumentWith(String arg0, Object arg1) {
        String detail = new StringBuilder(arg0).append(arg1).toString();
        throw new IllegalArgumentException(detail);
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            // Kinds 1, 2, 4 and 6 to 11 call one ControllablePlayer method each; every other kind, including 0, 3
            // and 5, expects a ResultPair.
            case 1: {
                ((ControllablePlayer) obj).W();
                return;
            }
            case 2: {
                ((ControllablePlayer) obj).c();
                return;
            }
            case 4: {
                ((ControllablePlayer) obj).B();
                return;
            }
            case 6: {
                ((ControllablePlayer) obj).e();
                return;
            }
            case 7: {
                ((ControllablePlayer) obj).L0();
                return;
            }
            case 8: {
                ((ControllablePlayer) obj).Q0();
                return;
            }
            case 9: {
                ((ControllablePlayer) obj).J0();
                return;
            }
            case 10: {
                ((ControllablePlayer) obj).I0();
                return;
            }
            case 11: {
                ((ControllablePlayer) obj).u();
                return;
            }
            default: {
                ((ResultPair) obj).second.a();
                return;
            }
        }
    }

    // Accepts the frame ids "COMM" and "MLLT".
    @Override
    public boolean test(int arg0, int arg1, int arg2, int arg3, int arg4) {
        // When arg0 is 2, arg4 is not checked, so any fourth byte after the prefix 67,79,77 or
        // 77,76,76 also passes.
        return arg1 == 67 && arg2 == 79 && arg3 == 77 && (arg4 == 77 || arg0 == 2)
                || arg1 == 77 && arg2 == 76 && arg3 == 76 && (arg4 == 84 || arg0 == 2);
    }

    @Override
    public Object resolveChained(CommandReceiver arg0, MediaItem2 arg1, int arg2) {
        switch (this.kind) {
            case 0: {
                // Every branch is the same: getClass throws NullPointerException for a null arg0,
                // and otherwise ClassCastException is thrown, so the method never returns a value.
                arg0.getClass();
                throw new ClassCastException();
            }
            case 3: {
                arg0.getClass();
                throw new ClassCastException();
            }
            default: {
                arg0.getClass();
                throw new ClassCastException();
            }
        }
    }
}
