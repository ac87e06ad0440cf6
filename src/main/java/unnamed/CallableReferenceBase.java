package unnamed;

import java.io.Serializable;

public abstract class CallableReferenceBase implements KCallable, Serializable {
    public final Object _owner;

    public final String name;

    public final String signature;

    public final Class ownerClass;

    public final boolean isTopLevel;

    /**
     * Not serialized, so it starts empty after deserialization.
     */
    public transient KCallable cachedReflection;

    public CallableReferenceBase(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this._owner = receiver;
        this.ownerClass = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    /**
     * A top-level callable resolves to a bg1 for its owner class. Any other callable goes through
     * Reflection.a.
     */
    public final CallableOwner getReflected() {
        boolean topLevel = this.isTopLevel;
        Class cls = this.ownerClass;
        if (!topLevel) {
            return Reflection.a(cls);
        }
        Reflection.factory.getClass();
        return new bg1(cls);
    }
}
