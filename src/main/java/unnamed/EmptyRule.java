/*
 * FieldAccessor subclass adding no members, shared through one INSTANCE.
 */
package unnamed;

public final class EmptyRule extends FieldAccessor {
    public static final EmptyRule INSTANCE = new EmptyRule();
}
